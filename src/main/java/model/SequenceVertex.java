package model;

import java.io.Serializable;

/**
 * @class SequenceVertex
 * a DNA sequence of the graph, known by its ID, with its free concentration in nM.
 */
public class SequenceVertex implements Serializable {

	/** uid */
	private static final long serialVersionUID = 1L;

	/**
	 * Not used for equality; two vertices with one ID are distinct map keys.
	 */
	public int ID;	/** sequence ID */
	private double concentration;	/** free concentration, in nM */

	public SequenceVertex(int ID, double concentration) {
		this.ID = ID;
		this.concentration = concentration;
	}

	public double getConcentration() {
		return this.concentration;
	}
}
