package ice.eparkspace;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test code only: lets a test have Alipay answer "paid" (status 9000) once it sets {@link #paid};
 * until then the stand-in answers as always (unpaid). Needs the test's
 * {@code @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")}.
 */
@Implements(PayTask.class)
public class PaidAlipay {

	static boolean paid = false;

	@RealObject
	private PayTask real;

	@Implementation
	protected String pay(String orderInfo) {
		if (!paid) {
			return reflector(PayTaskReflector.class, real).pay(orderInfo);
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	@ForType(PayTask.class)
	interface PayTaskReflector {
		@Direct
		String pay(String orderInfo);
	}
}
