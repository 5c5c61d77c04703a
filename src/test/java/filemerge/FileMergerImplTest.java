package filemerge;

import static org.junit.Assert.assertThrows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Joining the recorded segments of a read-aloud into one file. */
@RunWith(RobolectricTestRunner.class)
public class FileMergerImplTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aMissingSegmentFailsTheMerge() throws Exception {
        File first = dir.newFile("1.pcm");
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        List<String> segments = Arrays.asList(first.getPath(), new File(dir.getRoot(), "2.pcm").getPath());
        String target = new File(dir.getRoot(), "merged.pcm").getPath();

        assertThrows(RuntimeException.class, () -> new FileMergerImpl().merge(segments, target));
    }
}
