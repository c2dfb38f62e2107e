package edu.prilaZo.sselCassel.network;

public class DataConnectionBuffer {

} // end of DataConnectionBuffer class
