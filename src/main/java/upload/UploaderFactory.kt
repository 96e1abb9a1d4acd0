/*
 * A ValueProvider that returns itself, holding any number of provider dependencies.
 */
package upload

import inject.ValueProvider

class UploaderFactory(vararg val providers: ValueProvider) : ValueProvider {
    override fun get(): Any = this
}
