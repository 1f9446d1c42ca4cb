/*
 * Unit tests for template kinetics on a fixture where t turns sequence 1 into 2 and is inhibited
 * by sequence 3, while ti turns 2 into 3, so its output is an inhibitor. setUp runs before each
 * test, so every test starts from states summing to the totals 50 and 20. The tests pin down the
 * order of the flux array, how per-sequence fluxes derive from it, enzyme usage and allocation,
 * setting and resetting states, labels, serialization and displacement on inhibitor outputs.
 */
package model;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;

import org.junit.Before;
import org.junit.Test;

import utils.SequenceVertexComparator;

public class TemplateTest {

	/**
	 * Tolerance for computed values; a delta of 0 is used where values only pass through.
	 */
	static final double EPS = 1e-9;

	OligoGraph<SequenceVertex,String> g = new OligoGraph<SequenceVertex,String>();
	SequenceVertex s1 = new SequenceVertex(1, 30), s2 = new SequenceVertex(2, 20), i3 = new SequenceVertex(3, 10);
	Template<String> t, ti;	// t: S1->S2 inhibited by i3; ti: S2->i3, whose output is an inhibitor

	@Before
	public void setUp() throws Exception {
		g.K.put(s1, 10.0);
		g.K.put(s2, 15.0);
		g.K.put(i3, 2.0);
		// This makes i3 an inhibitor, which gives ti the label S2->I(S1->S2).
		g.inhibitors.put(i3, "S1->S2");
		t = new Template<String>(g, 50, 0.5, s1, s2, i3);
		t.setStates(new double[] {20, 10, 8, 5, 4, 3});
		ti = new Template<String>(g, 20, 0.5, s2, i3, null);
		ti.setStates(new double[] {10, 4, 2, 2, 2, 0});
	}

	static double sum(double[] a) {
		double s = 0;
		for (double x : a) s += x;
		return s;
	}

	@Test
	public void stateFluxesFollowStateOrderAndKeepTotal() throws Exception {
		g.selfStart = true;
		assertEquals(0, sum(t.flux()), EPS);

		double kd = Constants.Kduplex, nick = Constants.nickVm / Constants.nickKm;
		// With 2 nM free template, binding flows out of alone at 2*kd times each free
		// concentration: 30 input, 20 output and 10 inhibitor, 60 in total.
		t.setStates(new double[] {2, 0, 0, 0, 0, 0});
		double selfStart = 2 * Constants.ratioSelfStart * t.poly;
		assertArrayEquals(new double[] {-2 * kd * 60 - selfStart, 2 * kd * 30, 2 * kd * 20 + selfStart, 0, 0, 2 * kd * 10},
				t.flux(), EPS);
		// Nicking 3 nM of extended template moves it to the both state at Vm/Km per nM.
		t.setStates(new double[] {0, 0, 0, 0, 3, 0});
		assertArrayEquals(new double[] {0, 0, 0, 3 * nick, -3 * nick, 0}, t.flux(), EPS);
	}

	@Test
	public void sequenceFluxesAreTheTemplatesShare() {
		double[] f = t.flux();
		// Free input is consumed by whatever enters the input, both and extended states.
		assertEquals(-(f[1] + f[3] + f[4]), t.inputSequenceFlux(), EPS);
		assertEquals(-f[5], t.inhibSequenceFlux(), EPS);
		// nicking makes a new output strand on the template, outside the free output's share
		assertEquals(-(f[2] + f[3]) + t.nick * t.concentrationExtended, t.outputSequenceFlux(), EPS);
	}

	@Test
	public void allocatedEnzymesScaleExtensionAndNicking() {
		// ti holds 4 nM input-bound and 2 nM both, and 2 nM extended for the nickase.
		assertEquals(4 / Constants.polKm + 2 / Constants.polKmBoth, ti.getPolyUsage(), EPS);
		assertEquals(2 / Constants.nickKm, ti.getNickUsage(), EPS);
		double nicking = 2 * Constants.nickVm / Constants.nickKm;
		// f[4] is extension minus nicking, so adding nicking back isolates the extension term.
		double extension = ti.flux()[4] + nicking;
		ti.setAllocatedPoly(2);
		ti.setAllocatedNick(2);
		// Allocating 2 of each enzyme halves both terms.
		assertEquals(extension / 2 - nicking / 2, ti.flux()[4], EPS);
	}

	@Test
	public void statesAreSetSummedAndReset() throws Exception {
		assertArrayEquals(new double[] {20, 10, 8, 5, 4, 3}, t.getStates(), 0);
		assertEquals(50, t.totalConcentration(), 0);
		t.reset();
		assertArrayEquals(new double[] {50, 0, 0, 0, 0, 0}, t.getStates(), 0);

		double[] fresh = ti.flux();
		ti.setAllocatedPoly(2);
		ti.setAllocatedNick(2);
		ti.reset();
		ti.setStates(new double[] {10, 4, 2, 2, 2, 0});
		// Equality with the fresh flux shows that reset also undoes the enzyme allocations.
		assertArrayEquals(fresh, ti.flux(), EPS);
	}

	@Test
	public void setStatesIgnoresWrongLengthAndZeroesOutOfRange() throws Exception {
		t.setStates(new double[] {1, 2, 3});
		assertArrayEquals(new double[] {20, 10, 8, 5, 4, 3}, t.getStates(), 0);
		// Entries are checked one by one: -1 and 51.5 become 0, 51 is kept, and the sum of 69 is
		// not forced to the total.
		t.setStates(new double[] {-1, 10, 51.5, 5, 51, 3});
		assertArrayEquals(new double[] {0, 10, 0, 5, 51, 3}, t.getStates(), 0);
	}

	@Test
	public void labelsAndIdOrder() {
		assertEquals("S1->S2", t.toString());
		assertEquals("S2->I(S1->S2)", ti.toString());
		List<SequenceVertex> l = new ArrayList<SequenceVertex>(Arrays.asList(i3, s1, s2));
		l.sort(new SequenceVertexComparator());
		assertEquals(Arrays.asList(s1, s2, i3), l);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void serializedTemplateKeepsStatesAndFluxes() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Round-trips through in-memory Java serialization, so everything the template references
		// must be serializable.
		new ObjectOutputStream(bytes).writeObject(t);
		Template<String> back = (Template<String>) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertArrayEquals(t.getStates(), back.getStates(), 0);
		assertArrayEquals(t.flux(), back.flux(), 0);
	}

	@Test
	public void withoutInhibitorItsTermsStayZero() {
		double[] f = ti.flux();
		assertEquals(0, f[5], 0);
		assertEquals(0, sum(f), EPS);
		assertEquals(-(f[1] + f[3] + f[4]), ti.inputSequenceFlux(), EPS);
	}

	@Test
	public void outputInhibitorExtendsBothStateWithDisplacement() throws Exception {
		double[] both = {0, 0, 0, 2, 0, 0};
		// clone gives each template its own array.
		ti.setStates(both.clone());
		t.setStates(both.clone());
		// ti's output is an inhibitor, so the both state extends with polKmBoth scaled by displ;
		// t's output is not, so it uses polKm.
		assertEquals(2 * Constants.polVm / Constants.polKmBoth * Constants.displ, ti.flux()[4], EPS);
		assertEquals(2 * Constants.polVm / Constants.polKm, t.flux()[4], EPS);
	}
}
