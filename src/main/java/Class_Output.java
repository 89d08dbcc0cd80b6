/**
 * Holds one class output node. Calculation_Zk sums each category's Yj weighted by Pjk into Zk, and
 * Learning_Pjk moves one Pjk entry toward a target output by ALPHA*Data/(ALPHA + sum_Data), or
 * sets it to 1 when that divisor is zero. Category outputs must be computed before Zk.
 */
public class Class_Output
{
    /**
     * Starts at Initial_Pjk. Indexed by category in Calculation_Zk and by neuron_number in
     * Learning_Pjk.
     */
    public double[]    Pjk;
    public double      Zk;

    /*================
    / Memory Creation
    ================*/
    public Class_Output (double Initial_Pjk)
    {
        // Allocation of memory at "Pjk[]"
        Pjk = new double [Init.CLASS_OUTPUT_MAX];

        // Initialization of "Pjk[]"
        for ( int i = 0;  i < Init.CLASS_OUTPUT_MAX;  i++ )
            Pjk[i] = Initial_Pjk;

        // Initialization of "Zk"
        Zk = 0.0;
    }

    /*==========================================
    / Calculation of "Zk" on class output layer
    ==========================================*/
    public void Calculation_Zk (int CATEGORY_INIT, Category Cate[])
    {
        double numerator = 0.0;

        // Only the first CATEGORY_INIT categories count; for example, Yj values 0.5 and 0.2 with
        // Pjk 0.4 each give Zk 0.28.
        for ( int i = 0;  i < CATEGORY_INIT;  i++ )
            numerator += Cate[i].Yj * Pjk[i];

        Zk = numerator;
    }

    /*========================================================
    / Learning of "Pjk" between "j" category node and "k" neuron
    ========================================================*/
    public void Learning_Pjk (int neuron_number, double Data[],
                              double sum_Data,   double Output)
    {
        // If the denominator is equal to 0,
        if ( Parameter.ALPHA + sum_Data == 0 )
            Pjk[neuron_number] = 1;
        // If the denominator is not equal to 0,
        else
            Pjk[neuron_number]
            = Pjk[neuron_number] + Parameter.ALPHA * Data[neuron_number]
                * ( Output - Pjk[neuron_number] )
              / ( Parameter.ALPHA + sum_Data );
    }
};
