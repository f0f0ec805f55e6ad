// Stands in for JavaObject of B4A's JavaObject library: any Java object, or a class for its static
// methods, with its methods called by name.
package anywheresoftware.b4j.object;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    public void InitializeContext(BA ba) {
        setObject(ba.context);
    }

    public void InitializeStatic(String className) throws ClassNotFoundException {
        setObject(classFor(className));
    }

    // The first public method of that name whose parameters take the arguments.
    public Object RunMethod(String methodName, Object[] params) throws Exception {
        Object target = getObject();
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : type.getMethods()) {
            if (m.getName().equals(methodName) && takes(m.getParameterTypes(), params))
                return m.invoke(target, params);
        }
        throw new NoSuchMethodException(type.getName() + "." + methodName);
    }

    private static boolean takes(Class<?>[] types, Object[] params) {
        if (types.length != params.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            // A primitive parameter never matches, since isInstance is false for primitive
            // classes, so a boxed Integer finds no int method here; B4A's JavaObject unboxes such
            // arguments.
            if (params[i] == null ? types[i].isPrimitive() : !types[i].isInstance(params[i]))
                return false;
        }
        return true;
    }

    // An object of the interface whose every call raises <eventName>_event (method name,
    // arguments) on the main thread and returns returnValue.
    public Object CreateEventFromUI(BA ba, String interfaceName, String eventName, Object returnValue) throws ClassNotFoundException {
        Class<?> type = classFor(interfaceName);
        String event = eventName.toLowerCase(BA.cul) + "_event";
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class)
                    return method.invoke(this, args);
                ba.raiseEventFromUI(proxy, event, method.getName(), args);
                return returnValue;
            }
        });
    }

    // A nested class may be named with a dot: a.B.C is a.B$C.
    private static Class<?> classFor(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            if (dot < 0)
                throw e;
            return classFor(name.substring(0, dot) + "$" + name.substring(dot + 1));
        }
    }
}
