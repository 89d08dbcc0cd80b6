/*
 * Loads the learning settings from a .parameter file into static fields that the other classes
 * read. Definition_Parameters reads $-delimited entries and matches the words in each entry to a
 * fixed slot number. It stores the entry's number in that slot, checks a few slots, and then
 * copies every slot into the named fields. Slots that are never given keep Init.DEFAULT_PARAMETER.
 * It must run before any Category or Class_Output learning, since that learning reads ALPHA and
 * Bj_RATE.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

class Parameter
{
    // Number of learning
    static int EPOCH;

    // Number of category nodes
    static int CATEGORY_INIT;

    // The maximum number of input nodes between each hidden node
    static int FEATURE_ELEMENT_TL;

    // Initial value of "bji"
    static double Bji_INIT;

    // Initial value of "wji"
    static double Wji_INIT;

    // Initial value of "pjk"
    static double Pjk_INIT;

    // Maximum value of rho (distance)
    static double RHO_MAX;

    // Step value of rho (distance)
    static double RHO_STEP;

    // Initial value of rho (distance)
    static double RHO_INIT;

    // Overlap cost
    static double OC;

    // Learning rate of "Pjk" and "Wji"
    static double ALPHA;

    // Lambda parameter
    static double LAMBDA;

    // Bji parameter
    static double Bj_RATE;

    /*=========================
    / Definition of parameters
    =========================*/
    public static void Definition_Parameters (String Name)
    {
        // Slots 1 to 13 map to the names matched below. Slot 0 receives any number that appears
        // before a recognised name within an entry.
        double[] Each_Parameter = new double [Init.PARAMETER_MAX];

        // Initializatiton of "Each_Parameter[]"
        for ( int i = 0;  i < Init.PARAMETER_MAX;  i++ )
            Each_Parameter[i] = Init.DEFAULT_PARAMETER;

        try
        {
            // Unlike the data-file reader, this always appends the suffix.
            Name = Name.concat( ".parameter" );

            Reader r = new BufferedReader( new FileReader( Name ) );
            StreamTokenizer st = new StreamTokenizer( r );

            while ( st.nextToken() != StreamTokenizer.TT_EOF )
            {
                // num and name are reset for each top-level token, so every $ entry is matched on
                // its own.
                int num = 0;
                String name = "";

                // Tokens are read up to the closing $, or to the end of the file when it is
                // missing. The = sign is an ordinary token, which the switch ignores.
                if ( st.ttype == '$' )
                    while ( st.nextToken() != '$'  &&  st.ttype != StreamTokenizer.TT_EOF )
                        switch ( st.ttype )
                        {
                        case StreamTokenizer.TT_NUMBER:
                            // A number is stored in the slot chosen so far; if several numbers
                            // follow, the last one wins.
                            Each_Parameter[num] = st.nval;
                            break;

                        case StreamTokenizer.TT_WORD:
                            // Words in one entry are joined without spaces before matching, so
                            // "category init" matches "categoryinit". Matching ignores case, so
                            // "OC" matches "oc".
                            name = name.concat( st.sval );

                            if ( name.toLowerCase().equals("epoch"))                      num = 1;
                            if ( name.toLowerCase().equals("categoryinit"))               num = 2;
                            if ( name.toLowerCase().equals("featureelements"))            num = 3;
                            if ( name.toLowerCase().equals("bjiinit"))                    num = 4;
                            if ( name.toLowerCase().equals("wjiinit"))                    num = 5;
                            if ( name.toLowerCase().equals("pjkinit"))                    num = 6;
                            if ( name.toLowerCase().equals("rhoinit"))                    num = 7;
                            if ( name.toLowerCase().equals("rhostep"))                    num = 8;
                            if ( name.toLowerCase().equals("rhomax"))                     num = 9;
                            if ( name.toLowerCase().equals("oc"))                         num = 10;
                            if ( name.toLowerCase().equals("alpha"))                      num = 11;
                            if ( name.toLowerCase().equals("lambda"))                     num = 12;
                            if ( name.toLowerCase().equals("bjrate"))                     num = 13;
                            break;
                        }

                // num stays 0 for any top-level token that is not a $ entry and for any entry
                // whose words match no name. Each such token prints the help text, and reading
                // continues.
                if ( num == 0 )
                {
                    System.out.println( "There is lack of the number of parametes" );
                    Display_Parameter_Error_Message();
                }
            }

            // Close of the input data file
            r.close();
        }
        catch ( FileNotFoundException e )
        {
            System.err.println( "File Not Found !!! : " + e );
            System.exit( 1 );
        }
        catch ( IOException e )
        {
            System.err.println( "IO Error is occurd." );
            System.exit( 1 );
        }

        // A file that cannot be read ends the program above. Each check only prints a message,
        // and the value is still assigned below.
        if ( Each_Parameter[1] < 1 )
        {
            System.out.println( "The 1-st parameter is strange." );
            Display_Parameter_Error_Message();
        }

        if ( Each_Parameter[2] < 0 )
        {
            System.out.println( "The 2-nd parameter is strange." );
            Display_Parameter_Error_Message();
        }

        // rho init plus one step must not exceed rho max; for example, 0.0 + 0.1 against 100.0
        // passes, while 99.95 + 0.1 would fail.
        if ( Each_Parameter[7] + Each_Parameter[8] > Each_Parameter[9] )
        {
            System.out.println( "The 7, 8 and 9-th parameter is strange." );
            Display_Parameter_Error_Message();
        }

        if ( Each_Parameter[12] < 0 )
        {
            System.out.println( "The 12-th parameter is strange." );
            Display_Parameter_Error_Message();
        }

        // assign parameter
        EPOCH                = (int) Each_Parameter[1];
        // The cast truncates integer slots, so 20.7 becomes 20, and an unset slot becomes 9999999.
        CATEGORY_INIT        = (int) Each_Parameter[2];
        FEATURE_ELEMENT_TL   = (int) Each_Parameter[3];
        Bji_INIT             = Each_Parameter[4];
        Wji_INIT             = Each_Parameter[5];
        Pjk_INIT             = Each_Parameter[6];
        RHO_INIT             = Each_Parameter[7];
        RHO_STEP             = Each_Parameter[8];
        RHO_MAX              = Each_Parameter[9];
        OC                   = Each_Parameter[10];
        ALPHA                = Each_Parameter[11];
        LAMBDA               = Each_Parameter[12];
        Bj_RATE              = Each_Parameter[13];
    }

    /*========================================
    / Message on the detection of error on the
    / parameter file
    ========================================*/
    public static void Display_Parameter_Error_Message()
    {
        // Lists every recognised entry with sample values. The names may contain spaces and use
        // any case, because matching joins words and ignores case.
        System.out.println();
        System.out.println();
        System.out.println( "You should always give the following initialization of parameters" );
        System.out.println( "at the input parameter file." );
        System.out.println( "You should give the parameters between \"$\"s as the following example." );
        System.out.println();
        System.out.println( "\t-----  example  -----" );
        System.out.println();
        System.out.println( "\t$epoch=100$" );
        System.out.println( "\t$category init=0$" );
        System.out.println( "\t$feature elements=20$" );
        System.out.println( "\t$bji init=0.0$" );
        System.out.println( "\t$wji init=0.05$  (= 1/the number of feature elements (20))" );
        System.out.println( "\t$pjk init=0.2$   (= 1/the number of output nodes (5))" );
        System.out.println( "\t$rho init=0.0$" );
        System.out.println( "\t$rho step=0.1$" );
        System.out.println( "\t$rho max=100.0$" );
        System.out.println( "\t$OC=0.8$" );
        System.out.println( "\t$alpha=0.0000001$" );
        System.out.println( "\t$lambda=0.33$" );
        System.out.println( "\t$bj rate=0.01$" );
        System.out.println();
        System.out.println( "\t---------------------" );
        System.out.println();
        System.out.println();
    }
}
