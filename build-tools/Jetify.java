// Runs Jetifier, as Android builds do, over a jar or AAR that names the support library (ARouter's),
// so that it works with the app's androidx classes: java Jetify.java <in> <out>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // The flags are positional, so their order must match the parameters of createProcessor4;
        // the configuration is the default one that ships with Jetifier.
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // args[0] is the input and args[1] the output, in a single mapping; with fewer than two
        // arguments, indexing throws before any file is read.
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
