// Stands in for Reflection of the B4A Reflection library: fields and methods of Target by name.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;

public class Reflection {
    public Object Target;

    public Object GetField(String field) throws Exception {
        Field f = Target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(Target);
    }

    // Calls Target's public method with the given argument types, each a class name.
    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++)
            classes[i] = Class.forName(types[i]);
        return Target.getClass().getMethod(method, classes).invoke(Target, args);
    }
}
