/*
 * Builds JVM type descriptors from Java classes. Primitive and void classes are matched by
 * position across two parallel arrays. Other classes have the dots in their runtime names turned
 * into slashes and are wrapped as L...; unless they are arrays. methodDescriptor joins the
 * parameter descriptors in parentheses, then adds the return descriptor.
 */
package reflect;

import java.util.WeakHashMap;

/**
 * 基础类型描述符对照表
 */
public class TypeDescriptors {

    /**
     * 基础类型
     */
    public static Class<?>[] PRIMITIVE_CLASSES = {
            boolean.class,
            byte.class,
            char.class,
            short.class,
            int.class,
            long.class,
            float.class,
            double.class,
            void.class
    };

    /**
     * 基础类型描述符
     */
    public static String[] PRIMITIVE_DESCRIPTORS = {
            "Z",
            "B",
            "C",
            "S",
            "I",
            "J",
            "F",
            "D",
            "V"
    };

    static {
        new WeakHashMap<>();
    }

    /**
     * 获取类的类型描述符
     *
     * @param clazz 类
     * @return String
     */
    public static String typeDescriptor(Class<?> clazz) {
        // The two arrays must keep the same length and order. For example, int.class matches index
        // 4, which gives "I".
        for (int i = 0; i < PRIMITIVE_CLASSES.length; i++) {
            if (clazz == PRIMITIVE_CLASSES[i]) {
                return PRIMITIVE_DESCRIPTORS[i];
            }
        }
        return internalName(clazz.getName());
    }

    /**
     * 将类名转换为类型描述符
     *
     * @param name 名称
     * @return String
     */
    public static String internalName(String name) {
        // Primitive names such as "int" are accepted here too, so "int" gives "I".
        for (int i = 0; i < PRIMITIVE_CLASSES.length; i++) {
            if (PRIMITIVE_CLASSES[i].getName().equals(name)) {
                return PRIMITIVE_DESCRIPTORS[i];
            }
        }
        // "java.lang.String" gives "Ljava/lang/String;". An array name such as
        // "[Ljava.lang.String;" is already in descriptor form, so it only has its dots replaced.
        name = name.replace(".", "/");
        if (!name.startsWith("[")) {
            return "L" + name + ";";
        }
        return name;
    }

    /**
     * 获取方法描述符
     *
     * @param parameterTypes 参数类型
     * @param returnType     返回类型
     * @return String
     */
    public static String methodDescriptor(Class<?>[] parameterTypes, Class<?> returnType) {
        StringBuilder ret = new StringBuilder();

        ret.append('(');
        // A null array counts as no parameters. For example, ({int.class, String.class},
        // void.class) gives "(ILjava/lang/String;)V".
        if (parameterTypes != null) {
            for (Class<?> parameterType : parameterTypes) {
                ret.append(typeDescriptor(parameterType));
            }
        }
        ret.append(')');

        ret.append(typeDescriptor(returnType));

        return ret.toString();
    }


}
