/*
 * Tracks how a template's concentration is split among six binding states (free, input bound,
 * output bound, both bound, extended, inhibited) and computes their rates of change from the
 * current concentrations of its input, output and optional inhibitor sequences. flux() returns the
 * six state rates in the same order that getStates() and setStates() use. The three sequence flux
 * methods give this template's contribution to the rate of each sequence it binds. Polymerase and
 * nicking rate constants start at their unsaturated values, can be rescaled through
 * setAllocatedPoly and setAllocatedNick from the usage the getters report, and are restored by
 * reset().
 */
package model;

import java.io.Serializable;

/**
 * @class Template
 * represents the template sequence in a SequenceVertex pair. May contain a link to
 * an inhibition sequence. Contains the flux equations of its remaining behavior.
 */
public class Template<E> implements Serializable{

	/** uid */
	private static final long serialVersionUID = 4394186475468043658L;

	public double totalConcentration;	/** total concentration */
	public double concentrationAlone;   /** concentration of free states */
	public double concentrationWithInput;   /** concentration of 'extension' state */
	public double concentrationWithOutput;  /** concentration of state with output bound */
	public double concentrationWithBoth; /** concentration of 'extension' state */
	public double concentrationExtended; /** concentration of 'extended' state */
	/**
	 * Concentration of the state with the inhibitor sequence bound; together with the five states
	 * above it makes up totalConcentration().
	 */
	public double concentrationInhibited;

	public double stackSlowdown;	/** slowdown for releasing input or output when both are bound */
	
	private OligoGraph<SequenceVertex,E> parent;    /** reference to the parent graph of this template */
	private SequenceVertex from;
	private SequenceVertex to;
	private SequenceVertex inhib;

	double poly; // used for allocating a limited polymerase pool
	private double polyboth;
	double nick;

	public Template(OligoGraph<SequenceVertex,E> parent, double t, double s, 
			SequenceVertex from, SequenceVertex to, SequenceVertex inhib) {
		super();
		// Base enzyme rates leave out enzyme concentration, which every flux multiplies in from
		// parent.polConc or parent.nickConc.
		this.poly = Constants.polVm / Constants.polKm;
		this.polyboth = Constants.polVm / Constants.polKmBoth;
		this.nick = Constants.nickVm / Constants.nickKm;
		this.parent = parent;
		this.totalConcentration = t;
		// All of t starts free, so totalConcentration() equals t until setStates changes the
		// states.
		this.concentrationAlone = t;
		this.concentrationExtended = 0.0;
		this.concentrationInhibited = 0.0;
		this.concentrationWithBoth = 0.0;
		this.concentrationWithOutput = 0.0;
		this.concentrationWithInput = 0.0;
		this.stackSlowdown = s;
		this.from = from;
		this.to = to;
		this.inhib = inhib;
	}

	/**
	 * @return The set of flux equations for this template.
	 */
	public double[] flux() {
		// The six rates cancel term by term, for example input binding is a gain in inputFlux and
		// the same loss in aloneFlux, so they sum to zero and totalConcentration() is conserved.
		double[] ans = {aloneFlux(), inputFlux(), outputFlux(), bothFlux(), extendedFlux(), inhibitedFlux()};
		return ans;
	}
	
	/**
	 * Reads inhib without a null check, so it applies only to templates created with an inhibitor.
	 * Inhibitor is released at a rate scaled by alpha, captured by free, input-bound and
	 * output-bound templates, and freed when input or output displaces it through the toehold
	 * ratios.
	 */
	public double inhibSequenceFlux() {
		double conc = this.inhib.getConcentration();
		double debug = parent.K.get(this.inhib) * Constants.alpha
			* Constants.Kduplex * this.concentrationInhibited
			- Constants.Kduplex * conc *
				(concentrationAlone
				+ concentrationWithInput
				+ this.concentrationWithOutput)
			+ Constants.Kduplex * this.concentrationInhibited *
				(Constants.ratioToeholdLeft *this.from.getConcentration()
				+ Constants.ratioToeholdRight * this.to.getConcentration());
		
		return debug;
	}
	
	public double inputSequenceFlux() {
		double conc = this.from.getConcentration();
		
		double inhib=0, kinhib=0, debug;
		if (this.inhib != null) {
			inhib = this.inhib.getConcentration();
			kinhib = Constants.Kduplex;
		}
		// Input is released from input-bound templates, more slowly by stackSlowdown from
		// both-bound ones, and also when the inhibitor takes over an input-bound template. It
		// binds free and output-bound templates, and inhibited ones scaled by ratioToeholdLeft.
		debug =    parent.K.get(this.from)
					* Constants.Kduplex * (concentrationWithInput + stackSlowdown*concentrationWithBoth)
					+ kinhib * inhib * concentrationWithInput
					- Constants.Kduplex
						* conc * (concentrationAlone + concentrationWithOutput
								+ Constants.ratioToeholdLeft*concentrationInhibited);
		return debug;
	}

	public double outputSequenceFlux() {
		double conc = this.to.getConcentration();
		double pol;

		double inhib=0, kinhib=0, debug;
		if (this.inhib != null) {
			inhib = this.inhib.getConcentration();
			kinhib = Constants.Kduplex;
		}
		// When the output is itself an inhibitor, extension of the both-bound state uses polyboth
		// times displ instead of poly; bothFlux and extendedFlux make the same choice, so the
		// rates stay consistent.
		if (parent.isInhibitor(to))
			// Poly rate is adjusted by parameter for branch migration
			pol = polyboth * Constants.displ; 
		else
			pol = poly;
		pol *= parent.polConc;
		// The last term adds output at exactly the rate the both-bound state turns into the
		// extended state in extendedFlux.
		debug =    parent.K.get(this.to)
				* Constants.Kduplex * (concentrationWithOutput + stackSlowdown*concentrationWithBoth)
				+ kinhib * inhib * concentrationWithOutput
				- Constants.Kduplex
					* conc * (concentrationAlone + concentrationWithInput
							+ Constants.ratioToeholdRight*concentrationInhibited)
				+ pol * concentrationWithBoth;
		
		return debug;
	}

	private double aloneFlux() {
		double concIn = this.from.getConcentration();
		double concOut = this.to.getConcentration();
		
		double selfstart = 0;
		// With selfStart on, free templates move straight to the output-bound state at
		// ratioSelfStart times the polymerase rate, without any input; outputFlux adds the same
		// amount.
		if (parent.selfStart) {
			selfstart = Constants.ratioSelfStart;
		}
		
		double concInhib = 0, kreleaseInhib = 0, debug;
		if (this.inhib != null) {
			concInhib = this.inhib.getConcentration();
			kreleaseInhib = parent.K.get(this.inhib) * Constants.alpha * Constants.Kduplex;
		}
		debug =    parent.K.get(this.from)
				* Constants.Kduplex * concentrationWithInput
				+ parent.K.get(this.to)
					* Constants.Kduplex * concentrationWithOutput
				+ kreleaseInhib * concentrationInhibited
				- concentrationAlone * Constants.Kduplex
				                       * (concIn + concOut + concInhib)
				- concentrationAlone * selfstart * poly * parent.polConc;
		return debug;
	}

	private double inputFlux() {
		double concIn = this.from.getConcentration();
		double concOut = this.to.getConcentration();
		double concInhib = 0;
		if (this.inhib != null) {
			concInhib = this.inhib.getConcentration();
		}
		// Gains come from input binding free or inhibited templates and from output leaving
		// both-bound ones; losses are input release, extension, output binding and inhibitor
		// binding.
		return Constants.Kduplex * concIn * (concentrationAlone
				+ Constants.ratioToeholdLeft *concentrationInhibited)
			+ parent.K.get(this.to)*Constants.Kduplex * stackSlowdown * concentrationWithBoth
			- concentrationWithInput * ( parent.K.get(this.from) * Constants.Kduplex
				+ poly * parent.polConc
				+ Constants.Kduplex * concOut + Constants.Kduplex * concInhib );
	}

	private double outputFlux() {
		double concIn = this.from.getConcentration();
		double concOut = this.to.getConcentration();

		double selfstart = 0;
		if (parent.selfStart) {
			selfstart = Constants.ratioSelfStart;
		}
		
		double concInhib=0;
		if (this.inhib != null) {
			concInhib = this.inhib.getConcentration();
		}
		double debug = concOut * Constants.Kduplex * (concentrationAlone
				+ Constants.ratioToeholdRight * concentrationInhibited)
			+ parent.K.get(this.from) * Constants.Kduplex * stackSlowdown * concentrationWithBoth
			- concentrationWithOutput * (parent.K.get(this.to) * Constants.Kduplex
				+ Constants.Kduplex * concIn + Constants.Kduplex * concInhib)
			+ concentrationAlone * selfstart * poly * parent.polConc;
		return debug;
	}

	private double bothFlux() {
		double concIn = this.from.getConcentration();
		double concOut = this.to.getConcentration();
		double pol;
		
		if (parent.isInhibitor(to))
			// Poly rate is adjusted by parameter for branch migration
			pol = polyboth * Constants.displ; 
		else
			pol = poly;
		pol *= parent.polConc;
		
		// Both-bound templates are lost when either strand leaves, each slowed by stackSlowdown,
		// or by extension at pol; nicking extended templates refills this state.
		return   Constants.Kduplex * concIn * this.concentrationWithOutput
				+ Constants.Kduplex * concOut * this.concentrationWithInput
				+ nick * parent.nickConc * this.concentrationExtended
				- concentrationWithBoth * (parent.K.get(this.from) * Constants.Kduplex * stackSlowdown
				+ stackSlowdown * parent.K.get(this.to) * Constants.Kduplex + pol);
	}

	private double extendedFlux() {
		double poldispl;
		if (parent.isInhibitor(to))
			// Poly rate is adjusted by parameter for branch migration
			poldispl = polyboth * Constants.displ; 
		else
			poldispl = poly;
		poldispl *= parent.polConc;
		// Input-bound templates extend at the plain poly rate, while both-bound ones use the rate
		// chosen above.
		return  poly * parent.polConc * concentrationWithInput
				+ poldispl * concentrationWithBoth
				- nick * parent.nickConc * concentrationExtended;
	}

	private double inhibitedFlux() {
		double conc;
		double krelease;
		
		// Without an inhibitor, release and capture are zero, so only toehold displacement by
		// input or output can change this state.
		if (this.inhib != null) {
			conc = this.inhib.getConcentration();
			krelease = parent.K.get(this.inhib) * Constants.alpha * Constants.Kduplex;
		} else {
			conc = 0;
			krelease = 0;
		}
		double debug;
		debug = -krelease * concentrationInhibited
			- concentrationInhibited * Constants.Kduplex
				* (Constants.ratioToeholdLeft * this.from.getConcentration()
					+ Constants.ratioToeholdRight * this.to.getConcentration())
			+ Constants.Kduplex * conc * (concentrationAlone
					+ concentrationWithInput + concentrationWithOutput);
		
		return debug;
	}

	public double getPolyUsage() {
		// Sums the polymerase demand of the two states that extend in extendedFlux, each weighted
		// by its own Km.
		return concentrationWithInput/Constants.polKm + concentrationWithBoth/Constants.polKmBoth;
	}

	public void setAllocatedPoly(double observedKm) {
		// Dividing by observedKm scales both rates: an observedKm of 2 halves poly and polyboth,
		// and 1 restores the values reset() sets.
		poly = Constants.polVm/(Constants.polKm * observedKm);
		polyboth = Constants.polVm/(Constants.polKmBoth * observedKm);
	}

	public double getNickUsage() {
		return this.concentrationExtended/Constants.nickKm;
	}

	public void setAllocatedNick(double observedKm) {
		// Same scaling for nicking, so an observedKm of 4 makes nick a quarter of nickVm/nickKm.
		nick = Constants.nickVm/(Constants.nickKm * observedKm);
	}
	
	public double[] getStates() {
		double[] ans = {concentrationAlone, concentrationWithInput, 
				concentrationWithOutput, concentrationWithBoth,
				concentrationExtended, concentrationInhibited};
		return ans;
	}
	
	public void setStates(double[] values) throws InvalidConcentrationException {
		// A wrong length prints an error and leaves every state unchanged.
		if (values.length != 6) {
			System.err.println("Error: wrong internal values setting for template " + this);
			return;
		}
		// Out-of-range entries are zeroed in the caller's array as well: with totalConcentration
		// 10, 11.5 becomes 0 while 11 is kept, since the bound allows a margin of one.
		for (int i = 0; i < 6; i++)
			if (values[i] < 0 || values[i] > totalConcentration + 1) values[i] = 0;

		concentrationAlone = values[0];
		concentrationWithInput = values[1];
		concentrationWithOutput = values[2];
		concentrationWithBoth = values[3];
		concentrationExtended = values[4];
		concentrationInhibited = values[5];		
	}

	public SequenceVertex getFrom() { return this.from; }
	public SequenceVertex getTo() { return this.to; }
	
	/**
	 * Sums the current states, unlike the totalConcentration field, which keeps the amount given
	 * at construction.
	 */
	public double totalConcentration() {
		return concentrationAlone
			+ concentrationExtended
			+ concentrationInhibited
			+ concentrationWithBoth
			+ concentrationWithInput
			+ concentrationWithOutput;
	}
	
	/**
	 * Puts the whole template back into the free state and restores the default poly, polyboth
	 * and nick rates.
	 */
	public void reset() {
		concentrationAlone = totalConcentration;
		concentrationExtended = 0.0;
		concentrationInhibited = 0.0;
		concentrationWithBoth = 0.0;
		concentrationWithOutput = 0.0;
		concentrationWithInput = 0.0;
		this.poly = Constants.polVm / Constants.polKm;
		this.polyboth = Constants.polVm / Constants.polKmBoth;
		this.nick = Constants.nickVm / Constants.nickKm;
	}

	@Override
	public String toString() {
		// Gives S1->S2 for input ID 1 and output ID 2, or S1->I(...) from the parent's inhibitors
		// entry when the output is an inhibitor.
		return "S" + this.from.ID + "->"
			+ (parent.isInhibitor(this.to) ? "I(" + parent.inhibitors.get(this.to).toString() + ")" : "S" + this.to.ID);
	}
}
