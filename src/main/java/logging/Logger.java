package logging;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's log: each call joins its arguments into one line and writes it to logcat under one tag,
 * at the call's level. {@link #config(Context)} sets the switches, the lowest level printed and the
 * formatters that turn objects of a given type into text.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private static boolean logEnabled = true;
    private static boolean consoleEnabled = true;
    private static int level = Log.VERBOSE;
    private static final List<Formatter> formatters = new ArrayList<>();

    private Logger() {
    }

    /** Turns an object of type T into log text. */
    public interface Formatter<T> {
        String format(T data);
    }

    public static Config config(Context context) {
        return new Config();
    }

    public static final class Config {
        private Config() {
        }

        public Config enableLog(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public Config enableConsole(boolean enabled) {
            consoleEnabled = enabled;
            return this;
        }

        public Config setLevel(int minLevel) {
            level = minLevel;
            return this;
        }

        public <T> Config addFormatter(Formatter<T> formatter) {
            if (formatter != null) formatters.add(formatter);
            return this;
        }
    }

    public static void log(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void verbose(Object... args) {
        print(Log.VERBOSE, args);
    }

    public static void debug(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void info(Object... args) {
        print(Log.INFO, args);
    }

    public static void warn(Object... args) {
        print(Log.WARN, args);
    }

    public static void error(Object... args) {
        print(Log.ERROR, args);
    }

    public static void e(Object... args) {
        print(Log.ERROR, args);
    }

    /** Logs under the given tag instead of the default one. */
    public static void t(String tag, Object... args) {
        print(Log.DEBUG, tag, args);
    }

    public static void tag(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void debugException(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logException(Object... args) {
        print(Log.ERROR, args);
    }

    public static void logError(Object... args) {
        print(Log.ERROR, args);
    }

    public static void logFailure(Object... args) {
        print(Log.ERROR, args);
    }

    public static void requestFailed(Object... args) {
        print(Log.ERROR, args);
    }

    public static void logResponse(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logRequest(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logResult(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logMessage(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logValues(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logInt(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logOffset(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logExerciseFlag(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logJson(Object json) {
        json(json);
    }

    /** Logs a JSON text (or JSON object) indented; other text as it is. */
    public static void json(Object json) {
        print(Log.DEBUG, new Object[]{prettyJson(json)});
    }

    private static String prettyJson(Object json) {
        if (json == null) return "null";
        try {
            if (json instanceof JSONObject) return ((JSONObject) json).toString(2);
            if (json instanceof JSONArray) return ((JSONArray) json).toString(2);
            String text = json.toString().trim();
            if (text.startsWith("{")) return new JSONObject(text).toString(2);
            if (text.startsWith("[")) return new JSONArray(text).toString(2);
            return text;
        } catch (JSONException e) {
            return json.toString();
        }
    }

    private static void print(int priority, Object[] args) {
        print(priority, TAG, args);
    }

    private static void print(int priority, String tag, Object[] args) {
        if (!logEnabled || !consoleEnabled || priority < level) return;
        Log.println(priority, tag, join(args));
    }

    private static String join(Object[] args) {
        if (args == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(toText(args[i]));
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static String toText(Object arg) {
        if (arg == null) return "null";
        if (arg instanceof Throwable) return Log.getStackTraceString((Throwable) arg);
        for (Formatter formatter : formatters) {
            Class<?> type = formattedType(formatter);
            if (type == null) {
                try {
                    return formatter.format(arg);
                } catch (ClassCastException ignored) {
                    // this formatter takes another type
                }
            } else if (type.isInstance(arg)) return formatter.format(arg);
        }
        if (arg instanceof Object[]) return join((Object[]) arg);
        return arg.toString();
    }

    private static Class<?> formattedType(Formatter formatter) {
        for (Type t : formatter.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Formatter.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) return (Class<?>) arg;
                if (arg instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return null;
    }
}
