package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * This class connects to random.org to generate random integers.  The user can specify a range to get integers from (the default on startup is 0 - 100).  This keeps a cached list of random numbers, so that not every call needs a request to the server.
 *
 */
public class RandomDotOrg
{
	private int minNum = 0;  //the minimum number for the random number; (inclusive)
	private int maxNum = 100;  //the max number for the random number; (inclusive)
	private int cacheSize = 100;  //the size of the buffer.  
	private int[] cachedArray;  //the random numbers that have already been downloaded, but are currently just waiting for applications to call nextInt().
	private int cachePos = -1;  //(starts at -1).  the position in cachedArray 
	
	public RandomDotOrg()
	{}
	
	/**
	 * This is just the default constructor for what min and max the random numbers should be between.
	 * @param min
	 * @param max
	 */
	public RandomDotOrg(int min, int max)
	{
		minNum = min;
		maxNum = max;
	}
	
	/**
	 * This is just the default constructor for a more specified cache size.
	 * @param size
	 */
	public RandomDotOrg(int size, int min, int max)
	{
		cacheSize = size;
		minNum = min;
		maxNum = max;
	}
	
	/**
	 * Synchronized so concurrent callers never share a position. The refill download runs while
	 * the lock is held, so other callers wait for it. cacheSize must be at least 1, or the read
	 * after a refill indexes an empty array.
	 */
	public synchronized int nextInt()
	{
		if((cachePos == -1) || (cachePos >= cacheSize))  //if there is no point yet or out of numbers
		{
			cachedArray = getNewList(cacheSize, minNum, maxNum);
			cachePos = 0;
		}
		
		// After a refill the position starts at 0, so each batch hands out exactly cacheSize
		// values before the next download.
		cachePos++;
		return cachedArray[cachePos - 1];
	}
	
	
	
	/**
	 * This calls the random.org server with whatever the client wants.  It does not save the data for future calls to nextInt()
	 * @param size
	 * @param min
	 * @param max
	 * @return
	 */
	private int[] getNewList(int size, int min, int max)
	{
		int[] returnArray = new int[size];
		try
		{	
			// The reply is expected to hold one number per line, and exactly size lines are read.
			// The setting randomDotOrg.url can point the query at another server.
			URL randomOrg = new URL(System.getProperty("randomDotOrg.url", "http://www.random.org/cgi-bin/randnum")+"?num="+size+"&min="+min+"&max="+max+"&col=1");
			HttpURLConnection con = (HttpURLConnection)randomOrg.openConnection();
			con.setRequestMethod("GET");
	        con.setDoInput(true);
	        
	        //now read the data
	        BufferedReader br = null;
	        try
	        {
	        InputStream in = con.getInputStream();
	        InputStreamReader isr = new InputStreamReader(in);
	    	br = new BufferedReader(isr);
	        
	    	for(int i=0;i<size;i++)
	    		returnArray[i] = Integer.parseInt(br.readLine());
	        }
	        finally
	        {
	    		if(br != null)
	    		{
	    			try
	    			{
	    				br.close();
	    			}catch(IOException ignored)
	    			{}
	    		}
	    	con.disconnect();
	        }
		}catch(Exception e)
		{
			// Any failure lands here, including a short or non-numeric reply, and the whole array
			// is refilled locally, overwriting values already parsed.
			Random r = new Random();	
			r.setSeed(r.hashCode());
			for(int i=0;i<size;i++)
				returnArray[i] = min + r.nextInt(max - min + 1);
		}
		return returnArray;
	}
	
	
	//prints some sample numbers
	public static final void main(String[] args)
	{
		RandomDotOrg rand = new RandomDotOrg();
		for(int i=0;i<200;i++)
			System.out.print(" " + rand.nextInt());
	}
}
