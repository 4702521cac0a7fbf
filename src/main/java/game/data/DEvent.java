/*
 * Reads one script event from an OWRFile: a code, an indent level and an argument count, then that
 * many strings in order. For every code except 100, 215 and 107, backslashes in each argument
 * become forward slashes. Some code 100 events register a path with XGameValue.hotPath as they are
 * read, and code 406 events hand their finished argument array to XGameValue.stos.
 */
package game.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import main.rbrs.OWRFile;
import main.rbrs.XGameValue;

public class DEvent {

    public int Code;
    public int Indent;
    public int Argc;
    public String[] Argv;

    public DEvent(OWRFile read) {
        Code = read.read_int32();
        Indent = read.read_int32();
        Argc = read.read_int32();
        List<String> args = new ArrayList<>();
        String str;
        for (int i = 0; i < Argc; ++i) {
            str = read.read_string();
            if (Code != 100 && Code != 215 && Code != 107)
                str = str.replace('\\', '/');
            args.add(str);

            //处理hot
            if (Code == 100 && i == 8 && args.get(5).equals("2") && args.get(7).equals("1")) {
                // Runs while handling the ninth argument (i == 8), so indices 2, 5 and 7 are
                // already in the list; it fires only when argument 5 is "2" and argument 7 is "1".
                XGameValue.hotPath.addHot(args.get(2));
            }
        }
        Argv = args.toArray(new String[args.size()]);

        //读完最后一个参数后交给stos处理
        if (Code == 406 && Argc > 0) {
            XGameValue.stos.readOafs(Argv);
        }
    }

    /**
     * Builds an event without reading a stream; Argc is stored as given and is not compared with
     * the array length.
     */
    public DEvent(int code, int indent, int arg, String[] arguments) {
        Code = code;
        Indent = indent;
        Argc = arg;
        Argv = arguments;
    }

    @Override
    public String toString() {
        return "DEvent [Code=" + Code + ", Indent=" + Indent + ", Argc=" + Argc + ", Argv=" + Arrays.toString(Argv) + "]";
    }

}
