// Stand-in for the host platform: a logger that prints to standard error.
package kd.bos.logging;

public class Log {

    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String msg, Object... args) {
        print("INFO", msg, args);
    }

    public void error(String msg, Object... args) {
        print("ERROR", msg, args);
    }

    /** Each {} takes the next argument, in order. */
    private void print(String level, String msg, Object[] args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        int at;
        for (int i = 0; i < args.length && (at = msg.indexOf("{}", from)) >= 0; i++) {
            text.append(msg, from, at).append(args[i]);
            from = at + 2;
        }
        System.err.println(level + " " + name + " - " + text.append(msg.substring(from)));
    }
}
