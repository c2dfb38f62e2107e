/*
 * Checked exception that the variate constructors throw when a parameter is out of range.
 */
package edu.prilaZo.sselCassel.variate;

/**
 *  Customized Exception class
 */
public class BadParameterException extends Exception
{
   public BadParameterException() {}
   public BadParameterException( String msg )
   {
      super( msg );
   }
}
