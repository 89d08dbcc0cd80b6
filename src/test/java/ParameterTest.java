/*
 * Checks how Parameter.Definition_Parameters reads a .parameter file and how TAM reacts to a
 * missing input file. The first test writes a file with faulty entries, then asserts on both the
 * printed help and the static Parameter fields left behind. The second starts TAM in a separate
 * JVM so that its exit status and output can be read.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParameterTest
{
    @TempDir Path dir;

    @Test
    void entriesMatchTheirNamesAndFaultsPrintTheHelp () throws IOException
    {
        // Definition_Parameters is given the path without an extension and appends .parameter
        // itself, as the name of the written file shows.
        String base = dir.resolve( "p" ).toString();
        Files.writeString( Path.of( base + ".parameter" ),
                           "$epoch=0$ $Category Init=3$ $colour=7$ $rho init=0.5$ $rho step=0.6$ $rho max=1.0$\n$bj rate=0.01" );

        // The last entry lacks its closing $, and reading still ends.
        String out = assertTimeoutPreemptively( Duration.ofSeconds( 10 ),
                                                () -> Console.printed( () -> Parameter.Definition_Parameters( base ) ) );

        // Entry 2 is written as Category Init yet is not reported, while the help text shows it as
        // category init, so the name match here does not depend on case.
        assertTrue( out.contains( "There is lack of the number of parametes" ) );
        assertTrue( out.contains( "The 1-st parameter is strange." ) );
        assertTrue( out.contains( "The 7, 8 and 9-th parameter is strange." ) );
        assertTrue( out.contains( "$category init=0$" ) );
        assertFalse( out.contains( "The 2-nd parameter" ) );
        // The run goes on: every entry is still assigned, and unset ones keep the default.
        assertEquals( 0, Parameter.EPOCH );
        assertEquals( 3, Parameter.CATEGORY_INIT );
        assertEquals( 0.6, Parameter.RHO_STEP );
        assertEquals( Init.DEFAULT_PARAMETER, Parameter.ALPHA );
        assertEquals( 0.01, Parameter.Bj_RATE );
    }

    @Test
    void missingFileIsReportedAndEndsTheRun () throws Exception
    {
        String base = dir.resolve( "sample" ).toString();
        // Only the two data files are copied, so the .parameter file is the one missing.
        for ( String ext : new String[] { ".data_training", ".data_checking" } )
            Files.copy( Path.of( "data/sample" + ext ), Path.of( base + ext ) );

        // A child JVM is used because TAM ends with exit status 1 here; error output is merged so
        // one stream holds the message.
        Process run = new ProcessBuilder( Path.of( System.getProperty( "java.home" ), "bin", "java" ).toString(),
                                          "-cp", System.getProperty( "java.class.path" ), "TAM", base )
                      .redirectErrorStream( true ).start();
        String out = new String( run.getInputStream().readAllBytes() );

        assertEquals( 1, run.waitFor() );
        assertTrue( out.contains( "File Not Found !!!" ) );
        assertFalse( Files.exists( Path.of( base + ".result" ) ) );
    }
}
