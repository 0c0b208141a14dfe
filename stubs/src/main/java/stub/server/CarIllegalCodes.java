package stub.server;

import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the car company server's traffic-violation codes (the car app's IllegalService; 492,
 * registering a car, is CarMyCarsCodes'). The plate types "illegalCarTypes" {id, car} and the traffic
 * authority's records "violations" {plateNumber, hpzl, date, area, act, fen, money, handled} come from
 * the data file; the registered cars are "regulationCars" {cid, plateNumber, engineNumber,
 * vehicleIdNumber, cityName, hpzl, userid}.
 */
public class CarIllegalCodes {

	private final Store store;

	public CarIllegalCodes(Store store) {
		this.store = store;
	}

	/** The plate types: {result 1, cartypes}. */
	public JSONObject c494(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("cartypes", new JSONArray(new java.util.ArrayList<Object>(store.list("illegalCarTypes"))));
		return z;
	}

	/** The cars that user userid registered: {result 1, vos}. */
	public JSONObject c493(Map<String, String> p) {
		JSONObject z = CarApi.result(1);
		z.put("vos", new JSONArray(new java.util.ArrayList<Object>(store.findAll("regulationCars", "userid", p.get("userid")))));
		return z;
	}

	/**
	 * The records of the plate of that type, when car cid is registered with that plate and engine number:
	 * {result 1, vo {lists}} (lists empty when it has none); result 0 without vo for a car not registered so.
	 */
	public JSONObject c491(Map<String, String> p) {
		JSONObject car = store.find("regulationCars", "cid", p.get("cid"));
		if (car == null || !Store.same(car.get("plateNumber"), p.get("plateNumber"))
				|| !Store.same(car.get("engineNumber"), p.get("engineNumber"))) {
			return CarApi.result(0);
		}
		JSONArray lists = new JSONArray();
		for (JSONObject r : store.findAll("violations", "plateNumber", p.get("plateNumber"))) {
			if (Store.same(r.get("hpzl"), p.get("hpzl"))) {
				lists.add(r);
			}
		}
		JSONObject vo = new JSONObject();
		vo.put("lists", lists);
		JSONObject z = CarApi.result(1);
		z.put("vo", vo);
		return z;
	}
}
