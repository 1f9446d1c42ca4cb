package model;

/**
 * @class InvalidConcentrationException
 * thrown for concentrations that a template or sequence cannot hold.
 */
public class InvalidConcentrationException extends Exception {

	/** uid */
	private static final long serialVersionUID = 1L;
}
