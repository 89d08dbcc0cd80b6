/**
 * Holds one record as up to Init.FEATURE_MAX input values, all starting at zero, an output class
 * preset to Init.DEFAULT_CLASS_JUDGEMENT, and an integer TAM_Output starting at zero. All fields
 * are public and are written by callers.
 */
public class Bottom_Data
{
    public double                Bottom_Input[];
    public int                    Bottom_Output;
    public int                      TAM_Output;

    // Constructor
    public Bottom_Data ()
    {
        // Allocate the area of "Bottom_Input[]".
        Bottom_Input = new double [Init.FEATURE_MAX];

        // Initialization of "Bottom_Input"
        for ( int i = 0;  i < Init.FEATURE_MAX;  i++ )
            Bottom_Input[i] = 0;

        // Initialization of "Bottom_Output"
        Bottom_Output = Init.DEFAULT_CLASS_JUDGEMENT;

        // Initialization of "TAM_Output"
        TAM_Output = 0;
    }
}
