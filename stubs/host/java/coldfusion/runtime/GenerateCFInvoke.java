/* Stand-in for the host server's marker of classes with a generated invoke. */
package coldfusion.runtime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GenerateCFInvoke {
}
