/*
 * Captures everything a Runnable prints to standard output and error in one buffer, and builds
 * Init.RESULT_FILE_TL throwaway writers for methods that take result writers.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Test helper: captures what a piece of code prints, and gives the ten result writers. */
class Console
{
    static String printed (Runnable code)
    {
        // The original streams are kept so the finally block restores them even when the code
        // throws, or later tests would print into this buffer.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream( buffer, true );
        System.setOut( capture );
        System.setErr( capture );
        try { code.run(); }
        finally { System.setOut( out ); System.setErr( err ); }
        return buffer.toString();
    }

    static PrintWriter[] writers ()
    {
        PrintWriter[] pw = new PrintWriter[Init.RESULT_FILE_TL];
        for ( int i = 0;  i < Init.RESULT_FILE_TL;  i++ )
            pw[i] = new PrintWriter( new StringWriter() );
        return pw;
    }
}
