import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//Runs AgilentTabFile.main as a user does, on a copy of example.txt
public class AgilentTabFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Swaps System.out for a buffer while main runs and returns what was printed; the finally
	 * block restores the real stream even if main throws, so later tests still print normally.
	 */
	private String run(String inputfilename) {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The first two arguments, 12 and 1, come back as the first two columns of each output
			// row.
			AgilentTabFile.main(new String[] {"12", "1", inputfilename});
		} finally {
			System.setOut(stdout);
		}
		return printed.toString();
	}

	private String copyExample() throws Exception {
		File input = new File(folder.getRoot(), "example.txt");
		// The source path is relative, so tests must run from the directory holding example.txt.
		Files.copy(Paths.get("example.txt"), input.toPath());
		return input.getPath();
	}

	@Test
	public void writesDataRowsWithLogRatio() throws Exception {
		String input = copyExample();
		run(input);
		// Output goes to the input path with "output" appended; LogRatio matches log10(r/g), for
		// example log10(200/20) = 1.0 and log10(50/100) ≈ -0.30103.
		assertEquals(Arrays.asList(
				"12\t1\t1\tPROBE_1\t20\t200\t0\t1.0",
				"12\t1\t2\tPROBE_2\t100\t50\t1\t-0.3010299956639812",
				"12\t1\t4\tPROBE_4\t40\t40\t0\t0.0"),
				Files.readAllLines(Paths.get(input + "output")));
	}

	@Test
	public void printsCreateTableTypedFromNinthLine() throws Exception {
		String printed = run(copyExample());
		// The leading line separator checks that the statement starts on its own line.
		assertTrue(printed, printed.contains(System.lineSeparator()
				+ "CREATE TABLE `agilentdata` (`arrayid` INT UNSIGNED NOT NULL, `arrayversion` INT, "
				+ "`FeatureNum` INT , `ProbeName` TEXT , `gMeanSignal` FLOAT , `rMeanSignal` FLOAT , "
				+ "`gIsSaturated` ENUM( \"0\", \"1\" ) , `LogRatio` FLOAT  );" + System.lineSeparator()));
	}

	@Test
	public void missingInputPrintsErrorAndNoCreateTable() {
		String input = new File(folder.getRoot(), "missing.txt").getPath();
		String printed = run(input);
		// A missing file must be reported on stdout rather than thrown, or run would fail the test
		// here.
		assertTrue(printed, printed.contains("java.io.FileNotFoundException: " + input));
		assertFalse(new File(input + "output").exists());
		assertFalse(printed, printed.contains("CREATE TABLE"));
	}
}
