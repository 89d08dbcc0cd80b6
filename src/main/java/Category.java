/**
 * Holds the state of one category node and the arithmetic that scores and trains it.
 * Calculation_Xji combines the weights Wji with a distributed input Fih to give one match value
 * per feature. Calculation_Yj multiplies those values into the node output Yj. Learning_Bji moves
 * the bias toward the current match, and Learning_Wji moves a weight toward Fih by
 * ALPHA*Data/(ALPHA*sum_Data + nj), or sets it to 1.0 when that divisor is zero. Calculation_Yj
 * reads Xji, so it must run after Calculation_Xji. Every method depends on Init.FEATURE_TL and the
 * Parameter rates having already been loaded.
 */
public class Category
{
    /**
     * Per-feature match values; Calculation_Xji writes only the first Init.FEATURE_TL entries, and
     * the rest stay 0.0.
     */
    public double[]    Xji;
    public double[]    Bji;
    /**
     * Indexed [feature][element] in Calculation_Xji, the same layout as Data.Fih.
     */
    public double[][]  Wji;
    public double      Yj;
    public double      nj;

    /*================
    / Memory Creation
    ================*/
    public Category (double Initial_Bji, double Initial_Wji)
    {
        // Allocationn of area of "Xji[]"
        Xji = new double [Init.FEATURE_MAX];

        // Allocationn of area of "Bji[] "
        Bji = new double [Init.FEATURE_MAX];

        // Allocationn of area of "Wji[][]"
        Wji = new double [Init.FEATURE_MAX][Init.FEATURE_ELEMENT_MAX];

        // Initialization of "Xji[]", "Bji[]" and "Wji[][]"
        for ( int i = 0;  i < Init.FEATURE_MAX;  i++ )
        {
            Xji[i] = 0.0;
            Bji[i] = Initial_Bji;

            for ( int j = 0;  j < Init.FEATURE_ELEMENT_MAX;  j++ )
                Wji[i][j] = Initial_Wji;
        }

        // Initialization of "nj" and "Yj"
        nj = 0.0;
        Yj = 0.0;

    }

    /*==================================
    / Calculation of "Xji[]" on category layer
    ==================================*/
    public void Calculation_Xji (int[] FEATURE_ELEMENT_TL, double sigma, double[][] Fih)
    {
        // Calculation of "Xji"
        for ( int i = 0;  i < Init.FEATURE_TL;  i++ )
        {
            double numerator = 0.0;

            // Only the first FEATURE_ELEMENT_TL[i] elements of a feature count toward its weighted
            // sum.
            for ( int j = 0;  j < FEATURE_ELEMENT_TL[i];  j++ )
                numerator += Wji[i][j] * Fih[i][j];

            // A zero weighted sum gives 0.0, and a zero divisor gives 1.0 rather than dividing by
            // zero. Otherwise, a sum of 0.5 with sigma 2 and Bji 0.25 gives 0.5 / (1 + 4*0.25) =
            // 0.25.
            if ( numerator == 0 )
                Xji[i] = 0.0;
            else if ( 1.0 + Math.pow( sigma, 2 ) * Bji[i] == 0 )
                Xji[i] = 1.0;
            else
                Xji[i] = numerator / ( 1.0 + Math.pow( sigma, 2 ) * Bji[i] );
        }
    }

    /*=====================================
    / Calculation of "Yj" on category layer
    =====================================*/
    public void Calculation_Yj (int CATEGORY_INIT)
    {
        double numerator = 1.0;

        // With no categories configured, the output is forced to 0.0. Otherwise it is the product
        // of the feature matches, so a single zero Xji makes Yj zero.
        if ( CATEGORY_INIT == 0 )
            Yj = 0.0;
        else
        {
            // Calculation of "Yj"
            for ( int i = 0;  i < Init.FEATURE_TL;  i++ )
                numerator *= Xji[i];

            Yj = numerator;
        }
    }

    /*==============================
    / Learning of "Bji" on bias unit
    ==============================*/
    public void Learning_Bji (int neuron_number, int feature_number, double Data[])
    {
        // Moves the bias toward the match by a step scaled by the input; for example, Bj_RATE
        // 0.01, Data 1.0, Xji 0.5 and Bji 0.0 give 0.005.
        Bji[feature_number] += Parameter.Bj_RATE
                                * Data[neuron_number]
                                * ( Xji[feature_number] - Bji[feature_number] );
    }

    /*========================================================
    / Learning of "Wji" between "j" category and "i" feature
    ========================================================*/
    public void Learning_Wji (int    neuron_number, int    feature_number,
                              int    element_number, double sum_Data, double Data[],
                              double Fih[][])
    {
        // If the denominator is equal to 0,
        if ( Parameter.ALPHA * sum_Data + nj == 0 )
            Wji[feature_number][element_number] = 1.0;
        // If the denominator is not equal to 0,
        else
            Wji[feature_number][element_number]
            = Wji[feature_number][element_number]
                + Parameter.ALPHA
                * Data[neuron_number]
                * ( Fih[feature_number][element_number]
                    - Wji[feature_number][element_number] )
              / ( Parameter.ALPHA * sum_Data + nj );
    }
};
