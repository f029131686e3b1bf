package o.a.b.a

import androidx.lifecycle.SavedStateHandle
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class b(@JvmField val f: ViewModelParameter<*>, @JvmField val g: SavedStateHandle) :
    () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        val parameters = f.parameters?.invoke() ?: parametersOf()
        val values = parameters.values.toMutableList()
        // At most four values are allowed so that g, inserted at index 0, keeps the total within
        // five.
        if (values.size > 4) throw DefinitionParameterException("Can't add SavedStateHandle to your definition function parameters, as you already have ${values.size} elements: $values")
        values.add(0, g)
        val array = values.toTypedArray()
        // Definition parameters hold at most five values
        if (array.size > 5) throw DefinitionParameterException("Can't build DefinitionParameters for more than 5 arguments")
        return parametersOf(*array)
    }
}
