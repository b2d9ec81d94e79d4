/*
 * Reads a tab-separated export line by line, taking column types from its ninth line and column
 * names from the line whose first field is FEATURES. Each later row with a nonempty first field is
 * copied to a file named after the input plus "output", with the two id arguments added in front
 * and log10(rMeanSignal/gMeanSignal) added at the end. After the copy, it prints a CREATE TABLE
 * statement that pairs each feature name with the type at the same index, so both vectors must
 * line up.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

//Parse through tab file and create MySQL datafile
public class AgilentTabFile {
	public static void main(String args[]) {
		String arrayID = args[0];
		String arrayCode = args[1];
		String inputfilename = args[2];
		String outputfilename = inputfilename+"output";
		System.out.println(outputfilename);
		Vector datatypesVector = new Vector();
		Vector featuresVector = new Vector();
		int featurecount = 0;

		
		try (
			BufferedReader in 
		    = new BufferedReader(new FileReader(inputfilename));
			BufferedWriter outfile 
			= new BufferedWriter(new FileWriter(outputfilename));
		) {
			String str;
			System.out.println(outputfilename);
			int linecount = 1;
			int probecount = 0;
			boolean inArrayData = false;
			double logratio;
			
			while ((str = in.readLine()) != null) {
				// \t is tab character
				String[] result = str.split("\\t");

				// The FEATURES line skips the increment below, so this is the ninth physical line
				// only while FEATURES has not yet appeared; the first field, the row label, is
				// skipped.
				if (linecount == 9) {
					// Get data types from line 9
					for (int x = 1; x < result.length; x++) {
						datatypesVector.add(result[x]);
					}
						
						
				}
				
				if (result[0].matches("FEATURES")) {
					// identify in features
					// determine features names and count
					
					for (int x = 1; x < result.length; x++) {
						featuresVector.add(result[x]);
						featurecount++;

					}
					// Both vectors gain an entry for the extra column each data row ends with,
					// keeping names and types aligned.
					featuresVector.add("LogRatio");
					datatypesVector.add("float");
					featurecount++;
					System.out.println();
					System.out.println("The # of features: " + featurecount);
					inArrayData = true;
					// the FEATURES line is not counted in linecount
					continue;
				}
				else {
					// A missing signal column stays at 1.0; for example r=100, g=10 gives
					// log10(10)=1, and r=100 with no g column gives 2.
					double gMeanSignal = 1.0;
					double rMeanSignal = 1.0;
					String feature;
					int x;

					if (inArrayData) {
						
						if (!result[0].matches("")) {
							outfile.write(arrayID +"\t"+arrayCode);
							for (x = 1; x < result.length; x++) {
								int index = x - 1;
								// Field x maps to feature x-1 because the header and the rows both
								// skip their first field.
								feature = (String)featuresVector.elementAt(index);
								
								if (feature.matches("gMeanSignal")) {
									gMeanSignal = Float.parseFloat(result[x]);
									
								}
								if (feature.matches("rMeanSignal")) {
									rMeanSignal = Float.parseFloat(result[x]);
								}
								
								outfile.write("\t"+result[x]);
							}
							logratio = (Math.log10(rMeanSignal/gMeanSignal));
							outfile.write("\t"+logratio);
							outfile.newLine();							
						}						
						probecount++;						
					}
					
				}

				linecount++;
			}
			in.close();
			outfile.close();
		} catch (IOException e) {
			// On a read or write failure, the message is printed and no SQL is printed.
			System.out.println(e.toString());
			return;
		} 
		
		
		//Begin MySQL table creation statement
		String createtableSQL = "CREATE TABLE `agilentdata` " +
		 "(" +
		 "`arrayid` INT UNSIGNED NOT NULL, " +
	 	"`arrayversion` INT";
		
		int size = featurecount;
		int featsize = featuresVector.size();
		System.out.println("data types vector size "+size);
		System.out.println();
		System.out.println("feature vector size "+featsize);		
		// featurecount includes LogRatio, so the types vector needs at least that many entries.
		for (int x = 0; x < size; x++) {
			String feature = (String)featuresVector.elementAt(x);
			String datatype = (String)datatypesVector.elementAt(x);
			System.out.println(datatype);
			datatype = datatype.trim();
				String strbuff = ", `" + feature + "` ";
				
				// A type matching none of these four names leaves that column with no SQL type.
				if (datatype.matches("integer"))
					strbuff = strbuff.concat("INT ");
				if (datatype.matches("text"))
					strbuff = strbuff.concat("TEXT ");
				if (datatype.matches("float"))
					strbuff = strbuff.concat("FLOAT ");	
				if (datatype.matches("boolean"))
					strbuff = strbuff.concat("ENUM( \"0\", \"1\" ) ");
				
			createtableSQL = createtableSQL.concat(strbuff);
		}
		createtableSQL = createtableSQL.concat(" );");
		System.out.println();
		System.out.println(createtableSQL);
		
		
		
		
	}
}
