import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParameterTest
{
    @TempDir Path dir;

    @Test
    void entriesMatchTheirNamesAndFaultsPrintTheHelp () throws IOException
    {
        String base = dir.resolve( "p" ).toString();
        Files.writeString( Path.of( base + ".parameter" ),
                           "$epoch=0$ $Category Init=3$ $colour=7$ $rho init=0.5$ $rho step=0.6$ $rho max=1.0$\n" );

        String out = Console.printed( () -> Parameter.Definition_Parameters( base ) );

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
    }

    @Test
    void missingFileIsReported ()
    {
        String out = Console.printed( () -> Parameter.Definition_Parameters( dir.resolve( "none" ).toString() ) );
        assertTrue( out.contains( "File Not Found !!!" ) );
    }
}
