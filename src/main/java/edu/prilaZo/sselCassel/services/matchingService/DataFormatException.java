package edu.prilaZo.sselCassel.services.matchingService;

/**
 * This class extends RuntimeException. It is thrown when
 * incorrect format of group id classes and match classes are applied.
 */

public class DataFormatException extends RuntimeException
{

    /**
     * Used for malformed group id or match data; unchecked, so callers need not declare it.
     */
    public DataFormatException(){
        super();
    }

    /**
     * s is the detail message reported by getMessage().
     */
    public DataFormatException(String s){
        super(s);
    }


}
