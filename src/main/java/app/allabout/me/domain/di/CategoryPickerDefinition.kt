/*
 * Supplies Koin with a CategoryPickerPresenterImpl built through its no-argument constructor, so
 * it takes nothing from the scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker.CategoryPickerPresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CategoryPickerDefinition : Function2<Scope, DefinitionParameters, CategoryPickerPresenterImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CategoryPickerPresenterImpl {

        // Each invoke returns a new instance; whether callers share one depends on how this
        // definition is registered.
        return CategoryPickerPresenterImpl()
    }
}
