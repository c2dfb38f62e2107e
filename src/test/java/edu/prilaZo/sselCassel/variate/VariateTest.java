package edu.prilaZo.sselCassel.variate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Random;

import junit.framework.TestCase;

public class VariateTest extends TestCase {

    /** The sample mean of each distribution (median for Cauchy) is the one its parameters give. */
    public void testDrawsFollowParameters() throws Exception {
        long s = 7;
        Object[][] cases = {
            {new Bernoulli(0.3, s), new Double(0.3)},
            {new Binomial(10, 0.3, s), new Double(3)},
            {new ChiSquare(3, s), new Double(3)},
            {new Erlang(2.0, 3, s), new Double(6)},
            {new Exponential(2.0, s), new Double(2)},
            {new F_Distribution(5, 10, s), new Double(10.0 / 8)},
            {new F_Distribution(6, 6, s), new Double(6.0 / 4)},
            {new Gamma(2.0, 0.5, s), new Double(1)},
            {new Gamma(2.0, 2.5, s), new Double(5)},
            {new Gamma(1.0, 7.5, s), new Double(7.5)},
            {new Geometric(0.25, s), new Double(3)},
            {new HyperExponential(1.0, 2.0, s), new Double(1)},
            {new HyperGeometric(10, 4, 0.3, s), new Double(1.2)},
            {new NegativeBinomial(0.25, 3, s), new Double(9)},
            {new Normal(3.0, 2.0, s), new Double(3)},
            {new Poisson(3.0, s), new Double(3)},
            {new Randi(1, 6, s), new Double(3.5)},
            {new StudentT(5, s), new Double(0)},
            {new Triangular(0, 10, s), new Double(5)},
            {new Uniform(5.0, 2.0, s), new Double(5)},
            {new Uniform2(0, 100, s), new Double(50)},
            {new Weibull(2.0, 1.0, s), new Double(2)},
        };
        int n = 20000;
        for (int i = 0; i < cases.length; i++) {
            Variate v = (Variate) cases[i][0];
            double expect = ((Double) cases[i][1]).doubleValue();
            double sum = 0;
            for (int j = 0; j < n; j++) sum += v.gen();
            assertEquals(v.getClass().getName(), expect, sum / n, 0.05 * Math.max(1, expect));
        }
        double[] c = new double[n + 1];
        Cauchy cauchy = new Cauchy(5.0, 1.0, s);
        for (int j = 0; j <= n; j++) c[j] = cauchy.gen();
        Arrays.sort(c);
        assertEquals(5.0, c[n / 2], 0.05);
    }

    /**
     * For shape 7.5, Gamma picks Erlang(7) when its first uniform (the first draw of a Variate with
     * the same seed) is at least 0.5, else Erlang(8); the picked Erlang's mean is not shifted by that
     * pick. Seeds are spread, as close seeds give nearly the same first uniform.
     */
    public void testGammaFirstDrawFollowsPickedErlang() throws Exception {
        Random seeds = new Random(1);
        double[] sum = new double[2];
        int[] count = new int[2];
        for (int i = 0; i < 4000; i++) {
            long s = seeds.nextLong();
            int k = new Variate(s).gen() >= 0.5 ? 0 : 1;
            sum[k] += new Gamma(1.0, 7.5, s).gen();
            count[k]++;
        }
        assertEquals(7.0, sum[0] / count[0], 0.25);
        assertEquals(8.0, sum[1] / count[1], 0.25);
    }

    /** Each checked parameter out of range raises BadParameterException. */
    public void testBadParameters() {
        for (int i = 0; i < 12; i++) {
            try {
                bad(i);
                fail("no BadParameterException for case " + i);
            } catch (BadParameterException e) {
            }
        }
    }

    private void bad(int i) throws BadParameterException {
        switch (i) {
            case 0: new Binomial(10, 1.5, 1); break;
            case 1: new Cauchy(0, 0, 1); break;
            case 2: new Erlang(-1, 2, 1); break;
            case 3: new Exponential(-1, 1); break;
            case 4: new Gamma(1, -1, 1); break;
            case 5: new HyperExponential(1, 0, 1); break;
            case 6: new HyperGeometric(3, 4, 0.5, 1); break;
            case 7: new NegativeBinomial(0, 3, 1); break;
            case 8: new Normal(0, -1, 1); break;
            case 9: new Uniform(0, -1, 1); break;
            case 10: new Uniform2(2, 1, 1); break;
            default: new Weibull(1, 0, 1);
        }
    }

    public void testUniform2MainPrintsDraws() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            Uniform2.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = buf.toString().trim().split("\n");
        assertEquals(100, lines.length);
        for (int i = 0; i < lines.length; i++) {
            double d = Double.parseDouble(lines[i].substring(lines[i].lastIndexOf(':') + 1).trim());
            assertTrue(lines[i], d >= 0 && d < 100);
        }
    }
}
