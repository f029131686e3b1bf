package o.a.b.a

import h.q.w

class b(@JvmField val f: c, @JvmField val g: w) :
    () -> o.a.c.m.a {
    override fun invoke(): o.a.c.m.a {
        val parameters = f.e.c?.invoke() ?: o.a.c.m.a()
        val values = parameters.a.toMutableList()
        // At most four values are allowed so that g, inserted at index 0, keeps the total within
        // five.
        if (values.size > 4) throw o.a.c.i.c("Can't add SavedStateHandle to your definition function parameters, as you already have ${values.size} elements: $values")
        values.add(0, g)
        val array = values.toTypedArray()
        // Definition parameters hold at most five values
        if (array.size > 5) throw o.a.c.i.c("Can't build DefinitionParameters for more than 5 arguments")
        return o.a.c.m.a(*array)
    }
}
