/**
 * Holds one record's per-feature inputs in Fih and its expected outputs in Output. After a caller
 * stores a raw value in Fih[i][0], Data_Distribution spreads that value over the feature's
 * elements as Gaussian weights, in the [feature][element] layout that Category.Calculation_Xji
 * reads. Init.FEATURE_TL must be set before that call.
 */
public class Data
{
    // Number of original data set
    public int Original_Data_Number;

    // Fih
    public double[][] Fih;

    // Expected output
    public double[] Output;

    /*=================
    / Memory Creation
    =================*/
    public Data (int Number)
    {
        // Allocation of the area of "Fih[][]"
        Fih = new double [Init.FEATURE_MAX][Init.FEATURE_ELEMENT_MAX];

        // Allocation of the area of "Output[]"
        Output = new double [Init.FEATURE_MAX];

        // Initialization of "Fih[][]" and "Output[]"
        for ( int i = 0;  i < Init.FEATURE_MAX;  i++ )
        {
            for ( int j = 0;  j < Init.FEATURE_MAX;  j++ )
                Fih[i][j] = 0.0;

            Output[i] = 0.0;
        }

        // Initialization of "Original_Data_Number"
        Original_Data_Number = Number;
    }

    /*==================================================
    / Distribution of input data according to the number
    / of elements of the feature
    ==================================================*/
    public void Data_Distribution (int[] FEATURE_ELEMENT_TL)
    {
        for ( int i = 0;  i < Init.FEATURE_TL;  i++ )
        {
            // denominator
            double sum = 0.0;

            // The center value of the distribution (= value of an input datum)
            // The raw value is read once before the loop because the first pass (d = 0) overwrites
            // Fih[i][0].
            double number_of_data = Fih[i][0];

            // Adds n Gaussian terms exp(-0.5*(n*x - a + 0.5)^2), which peak where a is near
            // n*x + 0.5. sum is taken once per feature, so every element of the feature is divided
            // by the same sum and they add up to 1. For n = 4 and x = 0.5, the terms are about
            // 0.044, 0.325, 0.882 and 0.882.
            for ( int a = 0;  a < FEATURE_ELEMENT_TL[i];  a++ )
                sum += Math.exp( -0.5 *
                                 Math.pow( FEATURE_ELEMENT_TL[i] * number_of_data - a + 0.5, 2 ) );

            // numerator
            for ( int d = 0;  d < FEATURE_ELEMENT_TL[i];  d++ )
            {
                // sum is zero only when every term underflows, which happens when n*x lies far
                // outside the element range; those elements are then set to 0.
                if ( sum == 0 )
                    Fih[i][d] = 0;
                else
                    Fih[i][d] = Math.exp( -0.5 *
                                          Math.pow( FEATURE_ELEMENT_TL[i] * number_of_data - d + 0.5, 2 ) ) / sum;
            }
        }
    }
};
