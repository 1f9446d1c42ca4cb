package model;

/**
 * @class Constants
 * kinetic parameters of the model. Concentrations are in nM, time in minutes.
 */
public class Constants {

	public static double Kduplex = 0.06;	/** hybridization rate, in nM^-1 min^-1 */

	/**
	 * Vm/Km serves as a first-order rate: 2 nM of input-bound template extends at 2*1050/80, about
	 * 26 nM/min.
	 */
	public static double polVm = 1050;	/** maximal polymerase rate, in nM/min */
	public static double polKm = 80;	/** polymerase Km on input-bound templates, in nM */
	public static double polKmBoth = 5.5;	/** polymerase Km on templates with input and output bound, in nM */
	public static double nickVm = 80;	/** maximal nickase rate, in nM/min */
	public static double nickKm = 30;	/** nickase Km on extended templates, in nM */

	public static double alpha = 0.5;	/** factor on the release rate of a bound inhibitor */
	/**
	 * Applied to extension from the both state when the template's output is an inhibitor
	 * sequence.
	 */
	public static double displ = 0.2;	/** factor on extension that displaces a bound output (branch migration) */
	public static double ratioToeholdLeft = 0.1;	/** input binding to an inhibited template, relative to a free one */
	public static double ratioToeholdRight = 0.2;	/** output binding to an inhibited template, relative to a free one */
	/**
	 * Used when the graph's selfStart flag is set.
	 */
	public static double ratioSelfStart = 0.001;	/** extension of a free template, relative to an input-bound one */
}
