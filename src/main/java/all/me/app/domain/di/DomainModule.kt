package all.me.app.domain.di

import org.koin.dsl.module

/** Koin module that provides the domain use cases as factories. */
val DomainModule = module {
    // Each entry is a factory, so every lookup builds a new use case. `it` forwards the caller's
    // parameters, although none of the factories in this module read them.
    factory { DomainFactory1.create(this, it) }
    factory { DomainFactory10.create(this, it) }
    factory { DomainFactory11.create(this, it) }
    factory { DomainFactory100.create(this, it) }
    factory { DomainFactory101.create(this, it) }
    factory { DomainFactory102.create(this, it) }
    factory { DomainFactory103.create(this, it) }
    factory { DomainFactory104.create(this, it) }
    factory { DomainFactory105.create(this, it) }
    factory { DomainFactory106.create(this, it) }
    factory { DomainFactory107.create(this, it) }
    factory { DomainFactory108.create(this, it) }
    factory { DomainFactory109.create(this, it) }
    factory { DomainFactory110.create(this, it) }
    factory { DomainFactory111.create(this, it) }
    factory { DomainFactory112.create(this, it) }
    factory { DomainFactory113.create(this, it) }
    factory { DomainFactory114.create(this, it) }
}
