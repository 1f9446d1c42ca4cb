/*
 * Builds a three-sequence graph with dissociation constants and registers sequence 3 as the
 * inhibitor of the S1->S2 template. It then sets the six state concentrations on two templates:
 * one turning S1 into S2 that is inhibited by sequence 3, and one making sequence 3 from S2 with
 * no inhibitor. For each template it prints the flux array, its sum, the per-sequence fluxes and
 * the enzyme usages, then sorts the sequences by ID and prints them.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.OligoGraph;
import model.SequenceVertex;
import model.Template;
import utils.SequenceVertexComparator;

/**
 * Builds a small graph, a template S1->S2 inhibited by sequence 3 and a template S2->I whose
 * output is that inhibitor, and prints their fluxes and enzyme usage.
 */
public class TemplateExample {

	public static void main(String[] args) throws Exception {
		OligoGraph<SequenceVertex,String> graph = new OligoGraph<SequenceVertex,String>();
		SequenceVertex s1 = new SequenceVertex(1, 30);
		SequenceVertex s2 = new SequenceVertex(2, 20);
		SequenceVertex inhib = new SequenceVertex(3, 10);
		graph.K.put(s1, 10.0);
		graph.K.put(s2, 15.0);
		graph.K.put(inhib, 2.0);
		graph.inhibitors.put(inhib, "S1->S2");

		Template<String> t12 = new Template<String>(graph, 50, 0.5, s1, s2, inhib);
		// States follow the order printed below, and 20+10+8+5+4+3 = 50 matches the total of 50
		// given to the constructor.
		t12.setStates(new double[] {20, 10, 8, 5, 4, 3});
		Template<String> t2i = new Template<String>(graph, 20, 0.5, s2, inhib, null);
		// The entries sum to the total of 20, and the inhibited entry is 0 because this template
		// has no inhibitor.
		t2i.setStates(new double[] {10, 4, 2, 2, 2, 0});

		for (Template<String> t : Arrays.asList(t12, t2i)) {
			double[] flux = t.flux();
			double sum = 0;
			// The tests assert a zero sum for these states, since fluxes only move template
			// between its states.
			for (double f : flux) sum += f;
			System.out.println(t);
			System.out.println("  flux (alone, input, output, both, extended, inhibited): " + Arrays.toString(flux));
			System.out.println("  flux sum: " + sum);
			System.out.println("  input sequence flux: " + t.inputSequenceFlux());
			System.out.println("  output sequence flux: " + t.outputSequenceFlux());
			// Only t12 was given an inhibitor, because t2i passed null.
			if (t == t12)
				System.out.println("  inhibitor sequence flux: " + t.inhibSequenceFlux());
			System.out.println("  polymerase usage: " + t.getPolyUsage() + ", nickase usage: " + t.getNickUsage());
		}

		List<SequenceVertex> seqs = new ArrayList<SequenceVertex>(Arrays.asList(inhib, s2, s1));
		// With the comparator ordering by ID, this prints 1 2 3.
		seqs.sort(new SequenceVertexComparator());
		System.out.print("sequences by ID:");
		for (SequenceVertex s : seqs) System.out.print(" " + s.ID);
		System.out.println();
	}
}
