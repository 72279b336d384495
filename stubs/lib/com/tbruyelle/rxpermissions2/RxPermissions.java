// Stand-in for RxPermissions 0.10.x (com.tbruyelle.rxpermissions2), which no registry here serves.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks Android for runtime permissions through a view-less fragment in the activity (or in the
 * fragment's child fragments) and emits the answers.
 */
public class RxPermissions {
    private static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentActivity activity;
    private final Fragment fragment;
    private RxPermissionsFragment permissionsFragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Context context() {
        return activity != null ? activity : fragment.requireContext();
    }

    private RxPermissionsFragment getPermissionsFragment() {
        if (permissionsFragment == null) {
            FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
            RxPermissionsFragment found = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
            if (found == null) {
                found = new RxPermissionsFragment();
                manager.beginTransaction().add(found, TAG).commitNow();
            }
            permissionsFragment = found;
        }
        return permissionsFragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions not granted yet and emits one Permission for them all: granted
     * only if each is granted.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.defer(() -> request(permissions))
                .subscribeOn(AndroidSchedulers.mainThread())
                .buffer(permissions.length)
                .map(answers -> {
                    StringBuilder names = new StringBuilder();
                    boolean granted = true;
                    boolean rationale = false;
                    for (Permission answer : answers) {
                        names.append(names.length() == 0 ? "" : ", ").append(answer.name);
                        granted &= answer.granted;
                        rationale |= answer.shouldShowRequestPermissionRationale;
                    }
                    return new Permission(names.toString(), granted, rationale);
                });
    }

    private Observable<Permission> request(String... permissions) {
        List<Observable<Permission>> answers = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        RxPermissionsFragment permissionsFragment = getPermissionsFragment();
        for (String permission : permissions) {
            // This stub does not check whether device policy revoked a permission, while
            // RxPermissions answers such a permission at once as denied, without asking.
            if (isGranted(permission)) {
                answers.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            PublishSubject<Permission> subject = permissionsFragment.getSubjectByPermission(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                permissionsFragment.setSubjectForPermission(permission, subject);
            }
            answers.add(subject);
        }
        if (!unrequested.isEmpty()) {
            permissionsFragment.requestPermissionsFromUser(unrequested.toArray(new String[0]));
        }
        return Observable.concat(answers);
    }

    /**
     * True when each permission is ungranted and Android would show a rationale for it.
     */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            // A granted permission makes this stub emit false, unlike RxPermissions, which skips
            // granted permissions and emits false only for one that is neither granted nor shows a
            // rationale, so an all-granted list gives true there.
            if (isGranted(permission) || !activity.shouldShowRequestPermissionRationale(permission)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
