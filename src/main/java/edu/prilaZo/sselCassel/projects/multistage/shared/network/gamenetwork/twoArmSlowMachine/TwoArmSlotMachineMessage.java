/*
 * Holds only the six-constant Outcome enum.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.twoArmSlowMachine;

public class TwoArmSlotMachineMessage
{
    public static enum Outcome {LH, LL, RGH, RGL, RBH, RBL}
}
