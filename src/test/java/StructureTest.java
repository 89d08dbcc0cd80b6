/*
 * Unit tests for Structure, each starting from the sample parameters and a new Structure built
 * from the three initial values read there. Small training files are written to a temp directory
 * and loaded with FI_Structure_Data, then Data_Uniforming, Data_Shuffling, Output_Criterion,
 * Result_Output and the learning steps are driven directly. Init and Parameter hold static shared
 * counts, so several tests set them by hand before the call under test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StructureTest
{
    @TempDir Path dir;
    Structure structure;

    @BeforeEach
    void load ()
    {
        // Reloaded before each test because tests change Parameter statics such as
        // FEATURE_ELEMENT_TL.
        Parameter.Definition_Parameters( "data/sample" );
        structure = new Structure( Parameter.Bji_INIT, Parameter.Wji_INIT, Parameter.Pjk_INIT );
    }

    String data (String text) throws IOException
    {
        Path file = dir.resolve( "d.data_training" );
        Files.writeString( file, text );
        // Returns the path without .data_training, the form FI_Structure_Data extends itself.
        return file.toString().replace( ".data_training", "" );
    }

    @Test
    void recordsAndClassesAreCountedAndFaultsPrintTheHelp () throws IOException
    {
        // The stray x in the second record is skipped: that record still ends with 4.0 as its
        // second input and label 2.
        String base = data( "#feature 1#\n#feature 2#\n%class%\n1.5 2.0 1\n3.0 x 4.0 2\n5.0 6.0 2\n" );
        String out = Console.printed( () -> structure.FI_Structure_Data( base, 0 ) );
        assertTrue( out.contains( "A feature name have to be given" ) );
        assertEquals( 2, Init.FEATURE_TL );
        assertEquals( 3, Init.DATA_TL );
        assertEquals( 2, Init.CLASS_OUTPUT_TL );
        assertEquals( 4.0, structure.Bottom_Data_Set[1].Bottom_Input[1] );
        assertEquals( 2, structure.Bottom_Data_Set[1].Bottom_Output );

        // A label of 0, a ; symbol, and a file with no # feature line each print the never using
        // help.
        String zero = data( "#a#\n%c%\n1.0 0\n" );
        assertTrue( Console.printed( () -> structure.FI_Structure_Data( zero, 0 ) ).contains( "never using" ) );
        String symbol = data( "#a#\n%c%\n1.0 ; 1\n" );
        assertTrue( Console.printed( () -> structure.FI_Structure_Data( symbol, 0 ) ).contains( "never using" ) );
        String noFeature = data( "%c%\n1.0 1\n" );
        assertTrue( Console.printed( () -> structure.FI_Structure_Data( noFeature, 0 ) ).contains( "never using" ) );
        assertEquals( 0, Init.FEATURE_TL );
        // A # or % group left open at the end of the file still ends the reading.
        for ( String text : new String[] { "#a#\n%c%\n1.0 1\n#b\n", "#a#\n%c\n1.0 1\n" } )
        {
            String open = data( text );
            // The timeout turns a read loop that never reaches end of file into a failure instead
            // of a hang.
            assertTimeoutPreemptively( Duration.ofSeconds( 10 ), () -> Console.printed( () -> structure.FI_Structure_Data( open, 0 ) ) );
        }
        String missing = dir.resolve( "none" ).toString();
        assertTrue( Console.printed( () -> structure.FI_Structure_Data( missing, 1 ) ).contains( "File Not Found !!!" ) );
    }

    @Test
    void ranksAreSharedByEqualValuesAndSpreadOverElements () throws IOException
    {
        Parameter.FEATURE_ELEMENT_TL = 4;
        structure.FI_Structure_Data( data( "#a#\n%c%\n3 1\n1 2\n3 1\n2 2\n" ), 0 );
        structure.Data_Uniforming();

        // Value 2 has rank 2 of 4, so x = 0.375 and the terms exp(-0.5*(4x - a + 0.5)^2) peak at a = 2.
        double sum = Math.exp( -2 ) + 2 * Math.exp( -0.5 ) + 1;
        double[] fih = structure.Data_Set[3].Fih[0];
        assertEquals( Math.exp( -2 ) / sum, fih[0], 1e-12 );
        assertEquals( 1 / sum, fih[2], 1e-12 );
        assertEquals( fih[1], fih[3], 1e-12 );
        // Records 0 and 2 both hold value 3, so they share a rank and get identical Fih.
        assertArrayEquals( structure.Data_Set[0].Fih[0], structure.Data_Set[2].Fih[0] );
        assertEquals( 1.0, structure.Data_Set[1].Output[1] );
        assertEquals( 0.0, structure.Data_Set[1].Output[0] );
    }

    @Test
    void shufflingKeepsEachRecordWithItsLabel ()
    {
        // Repeated because the shuffle is random; Fih is cloned beforehand so each moved record
        // can be compared with its unshuffled copy through Original_Data_Number.
        for ( int round = 0;  round < 10;  round++ )
            for ( int trajectory = 0;  trajectory < 2;  trajectory++ )
            {
                structure.FI_Structure_Data( "data/sample", trajectory );
                structure.Data_Uniforming();
                double[][][] fih = new double[Init.DATA_TL][2][];
                for ( int n = 0;  n < Init.DATA_TL;  n++ )
                    for ( int i = 0;  i < 2;  i++ )
                        fih[n][i] = structure.Data_Set[n].Fih[i].clone();
                structure.Data_Shuffling();

                boolean[] seen = new boolean[Init.DATA_TL];
                for ( int n = 0;  n < Init.DATA_TL;  n++ )
                {
                    Data record = structure.Data_Set[n];
                    int original = record.Original_Data_Number;
                    assertFalse( seen[original] );
                    seen[original] = true;
                    // Output is one-hot at label - 1, so the label stored at the original index
                    // must still match the moved record.
                    assertEquals( 1.0, record.Output[structure.Bottom_Data_Set[original].Bottom_Output - 1] );
                    assertArrayEquals( fih[original][0], record.Fih[0] );
                    assertArrayEquals( fih[original][1], record.Fih[1] );
                }
            }
    }

    @Test
    void outputCriterionIsTrueOverPredictedZk ()
    {
        // True class 1 has Zk 0.3, predicted class 2 has 0.6, giving 0.3 / 0.6 = 0.5; a zero
        // predicted Zk gives 1.0 and a 0 in the fourth argument gives 0.0.
        Init.CLASS_OUTPUT_TL = 2;
        Bottom_Data record = structure.Bottom_Data_Set[0];
        record.Bottom_Output = 1;
        record.TAM_Output = 2;
        structure.Class_Output_Set[0].Zk = 0.3;
        structure.Class_Output_Set[1].Zk = 0.6;
        assertEquals( 0.5, structure.Output_Criterion( Console.writers(), 1, 0, 1, 0.0 ) );
        assertEquals( 0.0, structure.Output_Criterion( Console.writers(), 1, 0, 0, 0.0 ) );
        structure.Class_Output_Set[1].Zk = 0.0;
        assertEquals( 1.0, structure.Output_Criterion( Console.writers(), 1, 0, 1, 0.0 ) );
    }

    @Test
    void correctRateCountsOnlyThePositionsWrittenSoFar ()
    {
        // Position 0 maps to original 2, predicted right, so its rate is 1/1; position 1 maps to
        // original 0, whose TAM_Output 2 misses label 1, so its rate is 1/2.
        Init.CLASS_OUTPUT_TL = 1;
        int[] originals = { 2, 0, 1 };
        for ( int n = 0;  n < 3;  n++ )
        {
            structure.Data_Set[n].Original_Data_Number = originals[n];
            structure.Bottom_Data_Set[n].Bottom_Output = 1;
            structure.Bottom_Data_Set[n].TAM_Output = n == 0 ? 2 : 1;
        }
        StringWriter text = new StringWriter();
        PrintWriter[] pw = Console.writers();
        // Only writer 9 is backed by a readable StringWriter; field 7 of each row is the running
        // correct rate.
        pw[9] = new PrintWriter( text );
        structure.Result_Output( pw, 1, 0, 1, 0.0 );
        structure.Result_Output( pw, 1, 1, 1, 0.0 );
        pw[9].flush();
        String[] rows = text.toString().split( "\\R" );
        assertEquals( "1.0", rows[0].split( " " )[7] );
        assertEquals( "0.5", rows[1].split( " " )[7] );
    }

    @Test
    void learningMovesTheCategoryTowardTheRecord ()
    {
        structure.FI_Structure_Data( "data/sample", 0 );
        structure.Data_Uniforming();
        PrintWriter[] pw = Console.writers();
        int label = structure.Bottom_Data_Set[0].Bottom_Output;
        Category category = structure.Category_Set[0];
        // The gap between the first category weight and the record Fih must shrink after one data,
        // feedback and learning pass.
        double before = category.Wji[0][0] - structure.Data_Set[0].Fih[0][0];

        structure.Data_Procedure( pw, 0, 0, 1, 0.0 );
        structure.Feedback_YjA( pw, 0, 0, 1, 0.0, 0.0 );
        structure.Learning( pw, 0, 0, 1, structure.Beta(), 0.0 );

        assertEquals( 1.0, structure.yjA[0] );
        assertEquals( Parameter.ALPHA, category.nj, 1e-12 );
        assertEquals( Parameter.Bj_RATE * category.Xji[0], category.Bji[0], 1e-15 );
        // With two classes, label - 1 and 2 - label index the record class and the other one.
        assertTrue( structure.Class_Output_Set[label - 1].Pjk[0] > Parameter.Pjk_INIT );
        assertTrue( structure.Class_Output_Set[2 - label].Pjk[0] < Parameter.Pjk_INIT );
        double after = category.Wji[0][0] - structure.Data_Set[0].Fih[0][0];
        assertTrue( Math.abs( after ) < Math.abs( before ) );
    }
}
