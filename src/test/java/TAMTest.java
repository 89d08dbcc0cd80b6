/*
 * Copies the sample inputs into a shared temp directory, runs TAM.main on them as a user would,
 * and checks the written result files against labels read straight from the data files. The
 * .result file is parsed by position: a four-line header, one row per training record for each
 * epoch, a three-line checking block, then one row per checking record. Fields 1 and 2 of a row
 * are the position and original record number, field 5 the label, field 6 the value compared with
 * it, and field 7 the running correct rate.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the program on a copy of the sample, as a user does, and reads what it wrote. */
class TAMTest
{
    @TempDir static Path dir;
    static String base;
    static boolean shuffled;

    @BeforeAll
    static void run () throws IOException
    {
        for ( String ext : new String[] { ".parameter", ".data_training", ".data_checking" } )
            Files.copy( Path.of( "data", "sample" + ext ), dir.resolve( "sample" + ext ) );
        base = dir.resolve( "sample" ).toString();
        // A shuffle may leave every record in place (about one run in 5000), so the run is made
        // again then.
        for ( int run = 0;  run < 3 && !shuffled;  run++ )
        {
            Console.printed( () -> TAM.main( new String[] { base } ) );
            for ( String line : Files.readAllLines( Path.of( base + ".result" ) ) )
            {
                String[] v = line.split( " " );
                // Only rows starting with a digit or minus are data rows; a shuffle shows when a
                // position differs from its original number.
                shuffled |= line.matches( "[-0-9].*" ) && !v[1].equals( v[2] );
            }
        }
    }

    /** The class labels of a data file, in file order. */
    static List<Integer> labels (String ext) throws IOException
    {
        List<Integer> labels = new ArrayList<>();
        for ( String line : Files.readAllLines( Path.of( "data", "sample" + ext ) ) )
            if ( !line.isBlank() && Character.isDigit( line.trim().charAt( 0 ) ) )
            {
                String[] v = line.trim().split( "\\s+" );
                labels.add( Integer.parseInt( v[v.length - 1] ) );
            }
        return labels;
    }

    @Test
    void resultTiesEachRowToItsRecordAndCountsTheRowsAbove () throws IOException
    {
        for ( String ext : new String[] { "_yj", "_xji", "_zk", "_OC", "_yjA", "_nj", "_bji", "_wjih", "_pjk" } )
            assertTrue( Files.size( Path.of( base + ".result" + ext ) ) > 0, ext );

        assertTrue( shuffled, "no record was shuffled" );
        List<String> lines = Files.readAllLines( Path.of( base + ".result" ) );
        int checking = lines.indexOf( "checking result" );
        assertEquals( "training result", lines.get( 1 ) );
        assertTrue( checking > 4 );

        List<Integer> training = labels( ".data_training" ), check = labels( ".data_checking" );
        // Training rows fill the lines between the four-line header and checking result, EPOCH
        // times the record count; after the three checking header lines there is one row per
        // checking record.
        assertEquals( Parameter.EPOCH * training.size(), checking - 4 );
        assertEquals( check.size(), lines.size() - checking - 3 );

        boolean[] seen = null;
        int correct = 0;
        for ( int row = 4;  row < lines.size();  row++ )
        {
            if ( row >= checking && row < checking + 3 )
                continue;
            String[] v = lines.get( row ).split( " " );
            List<Integer> labels = row < checking ? training : check;
            int n = Integer.parseInt( v[1] ), original = Integer.parseInt( v[2] );
            // Position 0 starts a new pass, so the seen set and correct count reset; for example 3
            // right answers in the first 4 rows must show 0.75.
            if ( n == 0 ) { seen = new boolean[labels.size()]; correct = 0; }

            // Each original number may appear once per pass, and its label must match the data
            // file entry at that number.
            assertFalse( seen[original], "original number repeated in a pass" );
            seen[original] = true;
            assertEquals( labels.get( original ), Integer.valueOf( v[5] ) );
            if ( v[5].equals( v[6] ) ) correct++;
            assertEquals( (double) correct / (n + 1), Double.parseDouble( v[7] ), 1e-12 );
        }
    }

    @Test
    void fihHoldsTheNormalizedRecordsInFileOrder () throws IOException
    {
        for ( String trajectory : new String[] { "training", "checking" } )
        {
            // Each .fih_ file has a three-line header, then one row per record in file order: the
            // Fih entries of both features, each summing to 1, then two class entries, hot at
            // label - 1.
            List<String> lines = Files.readAllLines( Path.of( base + ".fih_" + trajectory ) );
            List<Integer> labels = labels( ".data_" + trajectory );
            assertEquals( "file name: *.fih_" + trajectory, lines.get( 0 ) );
            assertEquals( labels.size() + 3, lines.size() );

            for ( int n = 0;  n < labels.size();  n++ )
            {
                String[] v = lines.get( n + 3 ).trim().split( "\\s+" );
                int elements = Parameter.FEATURE_ELEMENT_TL;
                assertEquals( 2 * elements + 2, v.length );
                for ( int i = 0;  i < 2;  i++ )
                {
                    double sum = 0.0;
                    for ( int h = 0;  h < elements;  h++ )
                        sum += Double.parseDouble( v[i * elements + h] );
                    assertEquals( 1.0, sum, 1e-9 );
                }
                assertEquals( 1.0, Double.parseDouble( v[2 * elements + labels.get( n ) - 1] ) );
            }
        }
    }

    @Test
    void missingCheckingFileKeepsTheTrainingResult () throws IOException
    {
        // With no checking file the run prints File Not Found yet keeps every training row already
        // written to .result.
        Path other = Files.createDirectory( dir.resolve( "no-checking" ) );
        for ( String ext : new String[] { ".parameter", ".data_training" } )
            Files.copy( Path.of( "data", "sample" + ext ), other.resolve( "sample" + ext ) );

        String out = Console.printed( () -> TAM.main( new String[] { other.resolve( "sample" ).toString() } ) );

        assertTrue( out.contains( "File Not Found !!!" ) );
        List<String> lines = Files.readAllLines( other.resolve( "sample.result" ) );
        assertEquals( "training result", lines.get( 1 ) );
        assertEquals( Parameter.EPOCH * labels( ".data_training" ).size(), lines.size() - 4 );
    }
}
