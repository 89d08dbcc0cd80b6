/*
 * Holds the program-wide counts and names read from the data file, plus fixed capacity limits and
 * sentinel values shared by the other classes. FI_Feature_Name opens the training or checking
 * file. It collects each #-delimited group of tokens as one feature name and the %-delimited group
 * as the class name, then sets FEATURE_TL to the number of feature names found. DATA_TL and
 * CLASS_OUTPUT_TL are set only through their two setters. FEATURE_TL must be set before Category
 * and Data compute anything, since their loops stop at it.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

class Init
{
    // Number of attributes
    static int FEATURE_TL;

    // Number of original data set
    static int DATA_TL;

    // Number of output class nodes
    static int CLASS_OUTPUT_TL;

    // Name of class
    static String CLASS_NAME;

    // Name of attributes
    static String[] FEATURE_NAME;

    // Maximum number of attributes
    static final int FEATURE_MAX = 64;

    // Maximum number of original data sets
    static final int DATA_MAX = 64;

    // Maximum number of elements of each feature
    static final int FEATURE_ELEMENT_MAX = 64;

    // Maximum number of category nodes
    static final int CATEGORY_MAX = 64;

    // Maximum number of output class nodes
    static final int CLASS_OUTPUT_MAX = 64;

    // Default value of parameter
    static final int DEFAULT_PARAMETER = 9999999;

    // Default value of output class
    static final int DEFAULT_CLASS_JUDGEMENT = 9999999;

    // Number of learning parameter
    static final int PARAMETER_MAX = 64;

    // Number of result files
    static final int RESULT_FILE_TL = 10;

    // Correct data
    static final double CORRECT_OUTPUT = 1.0;

    // uncorrect data
    static final double UNCORRECT_OUTPUT = 0.0;

    // Default value of the maximum of TAM_Output
    static final double DEFAULT_TAM_OUTPUT_MAX = -9.9e-100;

    /*==============================================================
    / 1. Feature Input. Reading attributes from the input data file.
    ==============================================================*/
    public static void FI_Feature_Name (String Name, int File_Number)
    {
        // Each call replaces the name table and clears CLASS_NAME, so names from an earlier file
        // do not carry over.
        FEATURE_NAME = new String [FEATURE_MAX];
        int num = 0;
        String space = " ";

        for ( int i = 0;  i < FEATURE_MAX;  i++ )
            FEATURE_NAME[i] = "";

        CLASS_NAME = "";

        // File_Number 0 appends .data_training and 1 appends .data_checking; any other value opens
        // Name as given.
        try
        {
            // Data Training File (#0)
            if ( File_Number == 0 )
                Name = Name.concat( ".data_training" );

            // Data Checking File (#1)
            if ( File_Number == 1 )
                Name = Name.concat( ".data_checking" );

            Reader r = new BufferedReader( new FileReader( Name ) );
            // Under the default StreamTokenizer syntax, # and % are ordinary characters returned
            // as their own token type, words and numbers come back as TT_WORD and TT_NUMBER, and
            // text after / is skipped as a comment.
            StreamTokenizer st = new StreamTokenizer( r );

            while ( st.nextToken() != StreamTokenizer.TT_EOF )
            {
                // attributes
                if ( st.ttype == '#' )
                {
                    // Every token up to the closing # (or the end of the file) is appended to the
                    // current feature name, followed by a space, so #feature 1# becomes
                    // "feature 1 ".
                    while ( st.nextToken() != '#'  &&  st.ttype != StreamTokenizer.TT_EOF )
                    {
                        // A number token has no string value, so its integer part is written
                        // instead; 2.7 becomes "2".
                        String name = (st.sval == null)
                                ? Integer.toString((int) st.nval)
                                : st.sval;

                        FEATURE_NAME[num] = FEATURE_NAME[num].concat( name );
                        FEATURE_NAME[num] = FEATURE_NAME[num].concat( space );
                    }

                    // num counts closed # groups and becomes FEATURE_TL, so the order of the
                    // groups in the file fixes each feature's index.
                    num++;
                }

                // class name
                if ( st.ttype == '%' )
                {
                    // Tokens between % marks build CLASS_NAME the same way, and a second % group
                    // appends to the first.
                    while ( st.nextToken() != '%'  &&  st.ttype != StreamTokenizer.TT_EOF )
                    {
                        String name = (st.sval == null)
                                ? Integer.toString((int) st.nval)
                                : st.sval;

                        CLASS_NAME = CLASS_NAME.concat( name );
                        CLASS_NAME = CLASS_NAME.concat( space );
                    }
                }
            }

            // Close of input file
            r.close();

            // Setting of "num" as a number of attributes
            FEATURE_TL = num;
            // A file without any # group only prints the format help; FEATURE_TL is still set to 0
            // and execution continues.
            if ( num == 0 )
                Display_Data_Error_Message();
        }
        catch ( FileNotFoundException e )
        {
            // On a missing file or a read error, only a message is printed, and FEATURE_TL keeps
            // its previous value.
            System.err.println( "File Not Found !!! : " + e );
        }
        catch ( IOException e )
        {
            System.err.println( "IO Error is occurd." );
        }
    }

    /*========================================
    / Definition of number of original records
    ========================================*/
    public static void Definition_Data_Total( int num )
    {
        DATA_TL = num;
    }

    /*==============================
    / Definition of number of classes
    ==============================*/
    public static void Definition_Class_Output_Total( int num )
    {
        CLASS_OUTPUT_TL = num;
    }

    /*==================================================
    / Message on the detection of error on the data file
    ==================================================*/
    public static void Display_Data_Error_Message()
    {
        // Prints the expected file layout: # feature groups, a % class group, then one row per
        // record with the feature values followed by the class value.
        System.out.println();
        System.out.println();
        System.out.println( "You should always give \"feature names\" and a \"class name\" in the input" );
        System.out.println( "data file according to the following instructions." );
        System.out.println();
        System.out.println( "\t1. A feature name have to be given between \"#\"s." );
        System.out.println( "\t2. All feature names are have to be filled in." );
        System.out.println( "\t3. A class name have to be given between \"%\"s." );
        System.out.println( "\t4. The available letters are only alphabets (a to z and A to Z)" );
        System.out.println( "\t   and integers (1 to 0)." );
        System.out.println( "\t5. feature values have to be \"double\" type." );
        System.out.println( "\t6. class values have to be continuous \"integer\" type from \"1\"," );
        System.out.println( "\t   never using \"0\"." );
        System.out.println( "\t6. class values have to be \"integer\" type, never using \"0\"." );
        System.out.println();
        System.out.println( "\t-----  example  -----" );
        System.out.println();
        System.out.println( "\t     #feature 1#" );
        System.out.println( "\t     #feature 2#" );
        System.out.println( "\t     %class%" );
        System.out.println();
        System.out.println( "\t     7.0  1.0  1" );
        System.out.println( "\t     3.0  4.0  1" );
        System.out.println( "\t     5.0  6.0  2" );
        System.out.println( "\t     1.0  8.0  2" );
        System.out.println( "\t     9.0  4.0  1" );
        System.out.println( "\t     9.0  8.0  2" );
        System.out.println();
        System.out.println( "\t---------------------" );
        System.out.println();
        System.out.println();
    }
}
