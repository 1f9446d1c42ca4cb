package model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @class OligoGraph
 * the network of sequences (V) and templates (E), with the parameters that its templates
 * share: dissociation constants, inhibitors and enzyme concentrations.
 */
public class OligoGraph<V,E> implements Serializable {

	/** uid */
	private static final long serialVersionUID = 1L;

	/**
	 * SequenceVertex keeps Object equality, so lookups need the same vertex instance, not another
	 * vertex with an equal ID.
	 */
	public HashMap<V,Double> K = new HashMap<V,Double>();	/** dissociation constant of each sequence, in nM */
	/**
	 * The value shows in the label of a template whose output is the key, as in "S2->I(S1->S2)".
	 */
	public HashMap<V,E> inhibitors = new HashMap<V,E>();	/** inhibitor sequence -> template it inhibits */

	public double polConc = 1;	/** polymerase concentration, as a factor of the default */
	public double nickConc = 1;	/** nickase concentration, as a factor of the default */
	public boolean selfStart = false;	/** templates make output without input */

	public boolean isInhibitor(V s) {
		return this.inhibitors.containsKey(s);
	}
}
