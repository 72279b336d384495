/*
 * Turns a leftward swipe on a message row into a reply request. getMovementFlags allows a left
 * swipe only while canReply passes. onChildDraw caps the drag at a quarter of the row width, marks
 * when that cap is reached, vibrates once per gesture and paints a fading circle with an arrow in
 * the space the row leaves. clearView runs when the gesture ends: it emits the row's message on
 * replySubject if the cap was reached, then resets the state. setItemTouchHelper must be called
 * before any swipe completes, because onSwiped uses the lateinit helper.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.reply

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.ReplyMessageViewHolder
import all.me.app.model.chat.ChatMessage
import all.me.app.utils.vibrator.Vibration
import all.me.core.ui.extensions.toBitmap
import all.me.core.utils.ResourceUtils
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.allabout.me.R
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import kotlin.math.abs

class ReplySwipeCallback : ItemTouchHelper.SimpleCallback(
  ItemTouchHelper.LEFT,
  ItemTouchHelper.LEFT
) {

  companion object {
    /**
     * Side length of the square that bounds the background circle.
     */
    private val ARROW_SIZE = ResourceUtils.dpToPxFloat(32)
    private val ARROW_COLOR = ResourceUtils.getColor(R.color.regular_80)
  }

  /**
   * Carries the message of each row released past the cap. As a PublishSubject, it gives
   * subscribers only the replies emitted after they subscribe.
   */
  val replySubject: Subject<ChatMessage> = PublishSubject.create()

  private lateinit var touchHelper: ItemTouchHelper

  private var vibrator: Vibration? = null
  /** Disables swiping to reply. */
  var swipeLocked: Boolean = false
  /**
   * Becomes true once the drag reaches maxSwipe. While true, canReply refuses new swipes, and
   * clearView uses it to decide whether a reply is emitted.
   */
  private var swipeThresholdReached = false

  /**
   * Saved in onChildDraw so that onSwiped, which gets no RecyclerView, can re-attach the helper.
   */
  private var recyclerView: RecyclerView? = null

  /**
   * Lets only one vibration happen per gesture; clearView re-arms it.
   */
  private var canVibrate = true

  private val arrowBounds = RectF()
  private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  /**
   * The bitmap is built on first use; if the drawable is missing it stays null and only the circle
   * is drawn.
   */
  private val replyArrowLazy = lazy {
    ResourceUtils.getDrawable(R.drawable.ic_reply_message)
      ?.toBitmap()
  }
  private val replyArrow get() = replyArrowLazy.value

  fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper) {
    touchHelper = itemTouchHelper
  }

  override fun onMove(
    recyclerView: RecyclerView,
    viewHolder: ViewHolder,
    target: ViewHolder
  ) = !swipeThresholdReached

  override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder) =
    makeMovementFlags(0, if (canReply(viewHolder)) ItemTouchHelper.LEFT else 0)

  override fun onChildDraw(
    canvas: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder,
    dX: Float, dY: Float,
    actionState: Int, isCurrentlyActive: Boolean
  ) {
    if (viewHolder !is ReplyMessageViewHolder) return
    this.recyclerView = recyclerView
    val itemView = viewHolder.itemView
    // For example, a row 1080 px wide gives maxSwipe 270.
    val maxSwipe = itemView.measuredWidth / 4f

    var absDx = abs(dX)
    // Reaching the cap sets the flag, but only a drag that is still active clears it. With a 270
    // cap, dragging to 300 draws at 270 and sets the flag. Dragging back to 100 while touching
    // clears it. Releasing at 300 keeps it set while the row animates back.
    if (absDx >= maxSwipe) {
      swipeThresholdReached = true
      absDx = maxSwipe
    } else if (isCurrentlyActive) {
      swipeThresholdReached = false
    }
    // Negative because only leftward movement is allowed.
    val finalDx = -absDx

    if (swipeThresholdReached && canVibrate) {
      canVibrate = false
      vibrator?.vibrate()
    }

    // Only the swipe state gets the clamped offset; any other state draws with the raw dX.
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
      /* Clamp the swipe to the maximum distance. */
      super.onChildDraw(
        canvas, recyclerView, viewHolder,
        finalDx,
        dY, actionState, isCurrentlyActive
      )
    } else {
      super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    // Uses the clamped offset so the arrow follows the row as drawn.
    drawReplyArrow(canvas, itemView, maxSwipe, finalDx)
  }

  /**
   * Detaching and re-attaching the helper resets its swipe state on the same list. The saved
   * reference is then cleared until the next draw sets it again.
   */
  override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
    recyclerView?.let {
      touchHelper.attachToRecyclerView(null)
      touchHelper.attachToRecyclerView(it)
    }
    recyclerView = null
  }

  override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
    super.clearView(recyclerView, viewHolder)
    // Runs before the reply check so the next gesture can vibrate, whatever this one did.
    canVibrate = true
    if (swipeThresholdReached && viewHolder is ReplyMessageViewHolder) {
      // If the holder has no message, nothing is emitted.
      viewHolder.messageWrapper.value?.let {
        replySubject.onNext(it)
      }
    }
    // Cleared after emitting; clearing it earlier would skip the reply.
    swipeThresholdReached = false
  }

  private fun drawReplyArrow(canvas: Canvas, view: View, maxSwipe: Float, dX: Float) {
    // Gives a value from 0 to 1. At finalDx -135 with a cap of 270, progress is 0.5, so the circle
    // alpha is 51 and the arrow alpha is 127.
    val progress = -dX / maxSwipe
    // Background circle.
    arrowPaint.color = ARROW_COLOR
    arrowPaint.alpha = (0.4f * 255 * progress).toInt()
    // The circle's left edge sits dX from the row's right edge, inside the strip the shifted row
    // uncovers; it is centred vertically on the row.
    val arrowLeft = view.right + dX
    val arrowTop = view.bottom - view.height / 2f - ARROW_SIZE / 2
    val arrowRight = arrowLeft + ARROW_SIZE
    val arrowBottom = arrowTop + ARROW_SIZE
    arrowBounds.set(arrowLeft, arrowTop, arrowRight, arrowBottom)
    canvas.drawOval(arrowBounds, arrowPaint)
    // Draw the arrow.
    replyArrow?.let { arrow ->
      arrowPaint.alpha = (progress * 255).toInt()
      // Centres the bitmap horizontally. The same offset is reused for the top, which centres it
      // vertically only when the bitmap is square.
      val diff = (arrowBounds.right - arrowBounds.left) / 2 - arrow.width / 2
      canvas.drawBitmap(arrow, arrowBounds.left + diff, arrowBounds.top + diff, arrowPaint)
    }
  }

  /**
   * Returns false when locked, when already past the cap, or when the message is not visible;
   * getMovementFlags then gives no swipe direction.
   */
  private fun canReply(viewHolder: ViewHolder): Boolean {
    if (swipeLocked) return false
    return viewHolder is ReplyMessageViewHolder &&
      !swipeThresholdReached &&
      viewHolder.isMessageVisible()
  }

  fun setVibrateService(vibrateService: Vibration) {
    vibrator = vibrateService
  }
}
