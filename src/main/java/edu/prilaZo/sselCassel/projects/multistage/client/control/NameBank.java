/*
 * Builds full names at random from three fixed lists: a first name from either the male or the
 * female list, joined by a space to a surname. The constructor fills the lists once. Every later
 * call draws from them through one shared Random, so a single bank can make any number of names.
 * getRandomName picks the gender first, then the matching getter picks the first name and the
 * surname separately through getName.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.control;

import java.util.Random;

/**
 * Bank of first and last names for generating random names
 */

public class NameBank 
{
	/**
	 * Filled once by the constructor and only read after that. Each array must be non-empty,
	 * because getName cannot draw from an empty one.
	 */
	private String[] maleNames, femaleNames, lastNames;
	
	/**
	 * One generator per bank, shared by every draw. Calls on the same bank therefore move through
	 * one random sequence instead of reseeding each time.
	 */
	private Random rand = new Random();
	
	public NameBank() 
	{	
		// These locals have the same names as the fields and hide them. The lists only reach the
		// fields through the assignments at the end of the constructor. Entries that appear twice,
		// such as Felix, count as two slots, so they are twice as likely to be drawn as a name
		// listed once.
		String[] maleNames = {
				"Ray", "Fletcher", "Carlton", "Christopher", "Christian", "Foster", "Nathaniel", "Gabriel",
				"Ian", "Jim", "Jared", "Kyle", "Michael", "Dan", "Warren", "Pierce", "Quinten", "Nicholas", "Steve", "Jake",
				"Tony", "Victor", "Logan", "Xavier", "Charles", "Anthony", "Gordon", "Conroy", "Donald", "Quincey", "Armand",
				"Cameron", "Andrew", "Matthew", "Mark", "William", "Lee", "Rory", "Sinjin", "Johnathan", "Cole", "Jason", "Raphael",
				"Edison", "James", "Rolf", "Jed", "Ullysses", "Micah", "Bobby", "Subadai", "Eric", "Trent", "Klaus", "Sergei", "Martin", "Vincent",
				"Vance", "Kurt", "Cutter", "Lyle", "Alec", "Derek", "Doc", "Sean", "Adrian", "Kent", "David", "Ahmad", "Britt", "Scott",
				"Ceasar", "Lorenzo", "Duncan", "Seth", "Max", "Carter", "Luke", "Wes", "Rick", "Baxter", "Lionel", "Jack", "Reed",
				"Gunnar", "Cory", "Phillip", "Mason", "Darian", "Bryce", "Felix", "Roy", "Bill", "Aristotle", "Simon", "Wayne", "Dillon",
				"Dean", "Ace", "Bruce", "Ryan", "Clay", "Roger", "Soloman", "Arcturo", "Clint", "Wyatt", "Kirk", "Bo", "Drew",
				"Jackson", "Jefferson", "Adam", "Braden", "Mitch", "Nolan", "Cody", "Bartholemew", "Benjamin", "Devon", "Magnus", "Miles",
				"Sebastian", "Cristophe", "Dexter", "Shane", "Dante", "Dashiel", "Cyrus", "Roderick", "Dolph", "Brett", "Troy", "Colton", 
				"Trevor", "Ross", "Ulrich", "Cliff", "Bjorn", "Malcolm", "Dale", "Lex", "Dell", "Felix", "Luther", "Leif", "Buck", "Glenn",
				"Damon", "Laslo", "Joel", "Robert", "Cruz", "Lance", "Lane", "Franklin", "Nikko", "Mac", "Guy", "Austin", "Sam", "Jonah",
				"Donatello", "Horatio", "Greg", "Rex", "Wade", "Marcus", "Paul", "Dmitri", "Carl", "Peter", "Sven", "Arthur", "Remy", "Alex", "Kirby",
				"Casey", "Fabien", "Edmund", "Salvatore", "Avery", "Oliver", "Dennis", "Colin", "Dirk", "Blake", "Webster", "Zachary", "Zedekiah",
				"Hayden", "Harlen", "Cordell", "Aidan", "Isaac", "Galvin", "Doyle", "Elric", "Marco", "Orson", "Vidal", "Galan", "Gareth", "Wulf",
				"Ansel", "Aubrey", "Vilmos", "Dustin", "Aaron", "Gil", "Malachi", "Lazarus", "Axel", "Linus", "Gary", "Wesley", "Darius", "Noah",
				"Dutch", "Carlos", "Brent", "Jeb", "Yale", "Angelo", "Billy", "Woody", "Reginald", "Norman", "Kevin", "Oscar", "Ephram", "Percival"
		};
		
		// As with the male list, repeated entries such as Valerie, Alicia, Daria and Deidra double
		// the chance of that name. The list's length alone sets the odds of each other name.
		String[] femaleNames = {
				"Alice", "Valerie", "Cassie", "Donna", "Gwendalyn", "Veronica", "Heather", "Jan", "Katherine", "Alison", "Alicia",
				"Ayala", "Kendra", "Cynthia", "Brittany", "Trisha", "Jacki", "Jean", "Dallas", "Diana", "Annette", "Dawn", "Jody",
				"Karen", "Violet", "Shannon", "Stephanie", "Kathleen", "Emily", "Tiffany", "Angela", "Christine", "Debbie", "Leia",
				"Sandy", "Marilyn", "Brenda", "Hayley", "Linda", "Anastasia", "Belinda", "Brooke", "Blair", "Jolene", "Callie", "Daria",
				"Sheryl", "Gillian", "Rebecca", "Valerie", "Victoria", "Jaqlyn", "Tess", "Dixie", "Monica", "Alicia", "Alyssa", "Liza",
				"Erica", "Charlene", "Darlene", "Marlene", "Vanessa", "Melody", "Kimberly", "Morgan", "Anna", "Jenniver", "Scarlet", "Tanya",
				"Alexis", "Megan", "Suzanne", "Angel", "Hope", "Amber", "Opal", "Lily", "Dana", "Kelly", "Eva", "Jetta", "Jenna", "Dusty", 
				"Vicki", "Marsha", "Lynnette", "Janette", "Jessie", "Camille", "Beverly", "Raven", "Penny", "Marina", "Crystal", "Marla",
				"Stacy", "Erin", "Selina", "Emma", "Robin", "Tara", "Gayle", "Cecilia", "Trina", "Reva", "Evelyn", "Della", "Delta", 
				"Courtney", "Piper", "Phoebe", "Sabrina", "Aria", "Marta", "Deanna", "Brigitte", "Ariel", "Jasmine", "Renee", "Esmerelda",
				"Dahlia", "Lyrda", "Layla", "Maxine", "Niki", "Deidra", "Muriel", "Raquel", "Sheridan", "Daisy", "Kit", "Dolores", "Charity", 
				"Elizabeth", "Lola", "Tina", "Felicia", "Aleta", "Jade", "Windy", "Misty", "Sara", "Zelda", "Veyda", "Amanda", "Danielle", "Naomi",
				"Mary", "Helena", "Darla", "Mandi", "Fiona", "Lorna", "Paige", "Sienna", "Tabitha", "Andrea", "Elaine", "Vivian", "Virginia", "Clara",
				"Shiela", "April", "Ashley", "Shelly", "Kirsten", "Arlene", "Tammy", "Tawny", "Candice", "Olivia", "Devra", "Raine", "Elka", "Danette",
				"Moira", "Miranda", "Vespa", "Brianna", "Cordelia", "Deidra", "Audrey", "Whitney", "Eloise", "Lois", "Carly", "Ophrah", "Josetta", 
				"Rinna", "Sadie", "Talia", "Serephina", "Sheena", "Bethany", "Daphne", "Danita", "Zanna", "Lena", "Priscilla", "Regina", "Kira",
				"Elektra", "Lorelei", "Aurora", "Bianca", "Portia", "Amara", "Nadia", "Adrianna", "Adelle", "Jana", "Dinah", "Lita", "Alexandra", 
				"Stella", "Natalie", "Mavis", "Manda", "Katya", "Jackie", "Robbie", "Luna", "Atalanta", "Calita", "Carla", "Gloria", "Joy", "Jocelyn",
				"Cady", "Denise", "Celeste", "Ophelia", "Daria", "Josephine"
		};
		
		// Some surnames contain a space or punctuation, such as Le Grande, St. George or O'Rourke.
		// A full name built from them can therefore split into more than two words. Scratch and
		// Tusk each appear twice.
		String[] lastNames = {
				"Adams", "LaFiama", "Swann", "Fairfax", "Darden", "Flynn", "O'Rourke", "Holiday", "Ingram", "Falcone", "Rose", "Hunter", "MacBride", "Antilles",
				"Noble", "Carter", "Saunders", "Templar", "Deckard", "Smythe", "Price", "Ward", "Grayson", "Blane", "Winters", "West", "Ladd", "Mercer", "Dixon", "Scuffling",
				"Sierra", "Eastman", "Steed", "Traeger", "Black", "Cavenaugh", "August", "Prentice", "Prichard", "Gelt", "Devereux", "Steele", "Stoker", "Baan", "Appolonaire", 
				"Pallas", "Staubrich", "Athunderall", "Frontierre", "Hohenzollern", "Storm", "Roman", "Domenic", "Chapel", "Smade", "Forge", "Le Grande", "Endicott", "Royko", 
				"Fortunato", "Dragon", "Kane", "Sable", "St. George", "Cassidy", "Pryde", "DeFoe", "Sagan", "Danvers", "Falkenberg", "Reed", "Reeves", "Temple", "Vallencourt", 
				"Jacks", "Cooney", "Fokker", "Concordia", "Corvus", "Gilette", "Esolo", "DeFreeze", "Agincourt", "Fallon", "Reece", "Jones", "Ventura", "Brand", "Malone", 
				"Youngblood", "Bledsoe", "Baines", "Wylie", "Gannon","Castille", "Bannon", "Frisco", "Corrigan", "Kincaid", "McCoy", "Forest", "Sapian", "Evangeline", "McKay",
				"Fitzroyce", "Fantazian", "Lords", "Powers", "Augustine", "Lavery", "Quartermain", "Quinn", "Archer", "Dalton", "Bishop", "Farrel", "Gunn", "Durant", "Walker",
				"Tokarov", "Parish", "Gray", "Von Sing", "Singer", "Vega", "Braddock", "Austin", "Fairchild", "Hammond", "Dusk", "Westdelphia", "Marvel", "Creed", "Gant",
				"Scully", "Locke", "Steivos", "Rifleman", "Cross", "Praetor", "Borego", "Slade", "Cisco", "De Soto", "Severyn", "Diego", "Castle", "Spartan", "Darkholme", "Cortez",
				"Lazar", "Shields", "Kovacs", "Devlin", "Dassault", "Gaston", "Travis", "Masters", "Katona", "Thorne", "Force", "Trellis", "Cage", "Stormavik", "Flagg", "Dyson",
				"Lawless", "Law", "Maturi", "Warrington", "Renault", "Saban", "Reno", "Corum", "Crocket", "Boone", "Aslan", "Ramsey", "Atkins", "Alt", "Courdtland", "Chandler",
				"Santos", "Petrovich", "Caerelon", "Sword", "Knight", "De Witt", "Summers", "Finn", "Boltagon", "Bolton", "Blackburn", "Masterson", "Fortis", "Dawson", "Tremain",
				"Guile", "Heller", "Rourke", "Eirhardt", "Lothair", "Ericson", "Proctor", "Crow", "Kestrel", "Kellog", "Voyt", "Peregrine", "Wilder", "Wylde", "Quest", "Keys",
				"Kennedy", "Veers", "Salinger", "Montgomery", "McGary", "Tyree", "Finnagan", "Starkey", "Starling", "Todd", "Beck", "Van Zandt", "Cutter", "Jessup", "Galant",
				"Darling", "Guillard", "Southern", "Pym", "Maddox", "Sixx", "Hex", "Vice", "Caprice", "Gauntlet", "Galloway", "Jenimen", "Valerus", "Tyco", "Raleigh", "Faulkner",
				"Potomac", "Driestat", "English", "La Fleur", "Wolff", "Cable", "Blaze", "Prophet", "Drake", "Mendoza", "Halsey", "Cabot", "Halifaxr", "Killroy", "Lee", "Cadre",
				"Addison", "Tolliver", "Aguillar", "Hawkins", "Daryk", "Scratch", "Fletcher", "Scratch", "Malis", "Tusk", "Tusk", "Oberon", "Exedore", "Swonica", "Forrestal",
				"Davitch", "Lichter", "Rook", "Prince", "Zoltan", "Battaglia", "Griffin", "Remington", "Case", "Spears", "Berlinetta", "Winger", "Hauser", "Bryant", "Aragon",
				"Volker", "Stang", "Adrik", "Callosus", "Ferris", "Teagues", "Vaughn", "Donato", "Merek", "Taurian", "Alcuin", "Warrick", "Nevada", "Lorimar", "Hadrian", "Mars",
				"Arlyss", "Tyre", "Justus", "Titus", "Atreides", "Adronicus", "Killian", "Kelvin", "Judd", "Kimball", "Fulcrum", "Martel", "Signa", "Arcadia", "Dea Roma", "Brek",
				"Doyle", "Bourne", "Dominico", "Harmon", "Aurelian", "Argus", "Sarlic", "Adolphus", "Haywood", "Calabro", "Jameson", "Parker", "Indigo", "Blue", "Skelton", "Moore",
				"Santanna", "Blessing", "Stevenson", "Yarborough", "Smith", "Call", "Madson", "Boyd", "Howe", "Rambeau", "Gunton", "Farouk", "Spitzz", "Sykes", "McClain", "Dallas",
				"Leary", "Ryder", "Gage", "Brock", "Brax", "Braxton", "Garyon", "Wormwood", "Briarwood", "Aguilera", "Tannen", "Celeste" 
		};
		
		// These assignments are required. Without them the fields stay null, and the first call to
		// any getter would fail with a NullPointerException inside getName.
		this.maleNames = maleNames;
		this.lastNames = lastNames;
		this.femaleNames = femaleNames;

		
	}
	/**
	 * Picks one entry uniformly by index. For an array of length 3, nextInt(3) returns 0, 1 or 2,
	 * each equally likely, and that index is returned directly. A zero-length array would make
	 * nextInt throw IllegalArgumentException, so this depends on the lists being non-empty.
	 */
	private String getName(String[] names)
	{
		return names[rand.nextInt(names.length)];
	}
	
	public String getMaleName()
	{
		// The leading empty string makes the whole expression string concatenation. The first name
		// and surname come from two separate draws, so any first name can pair with any surname.
		// For example, drawing Ray and Adams gives "Ray Adams", with exactly one space added
		// between them.
		return "" + getName(maleNames) + " " + getName(lastNames);
	}
	public String getFemaleName()
	{
		// Works like getMaleName but draws the first name from the female list. It shares the same
		// surname list, so both genders draw on the same pool of family names.
		return "" + getName(femaleNames) + " " + getName(lastNames);
	}
	
	public String getRandomName()
	{
		// The coin flip gives each gender even odds, whatever the lengths of the two first-name
		// lists. So one specific male name is not as likely as one specific female name whenever
		// the two lists differ in size. Each call makes three draws from the shared generator: the
		// flip, the first name and the surname.
		if(rand.nextBoolean())
		{
			return getMaleName();
		}
		else
		{
			return getFemaleName();
		}
	}
}
