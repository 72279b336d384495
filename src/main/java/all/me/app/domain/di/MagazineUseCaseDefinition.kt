/*
 * Wires MagazineUseCase with a scheduler and a data source, both obtained from Koin by their
 * parameter types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.magazine.MagazineUseCase
import org.koin.core.definition.Definition

val magazineUseCaseDefinition: Definition<MagazineUseCase> = {
    MagazineUseCase(
        scheduler = get(),
        dataSource = get()
    )
}
