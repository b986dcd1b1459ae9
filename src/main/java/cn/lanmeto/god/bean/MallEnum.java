/*
 * Fixed table of malls, each with a name, a numeric id and a longitude/latitude pair; getMallById
 * maps an id back to its constant.
 */
package cn.lanmeto.god.bean;

public enum MallEnum {
	
	/**
	 * Ids are not consecutive (1, 2, 3, 5, 7, 9, 11, 13), so neither the ordinal nor the position
	 * can stand in for an id.
	 */
	CITY_PLAZA_CHANGCHUN ("样例商城甲" ,      1 , 125.27794437 , 43.869866553),
	NEW_WORLD_LIVING_CHANGCHUN("样例商城乙",      2 ,  125.344713, 43.899222),
	DA_SHI_CHANG_CHANGCHUN ( "样例商城丙", 3  , 125.392526, 43.86249),
	RUIJIA_CHANGCHUN ( "样例商城丁", 5  , 125.376869, 43.910316),
	NEW_WORLD_LIVING_TONGHUA  ("样例商城乙-一号店" ,7 , 125.9346493453 , 41.7072786896 ),
	NEW_LIFE_JILIN  ("样例商城戊" ,               9 ,              126.5269086804 , 43.8624046623),
	NEW_WORLD_LIVING_SONGYUAN  ( "样例商城乙-二号店" , 11 ,  124.8514428195 , 45.1360054966),
	CHAO_LE_CHANGCHUN  ("样例商城己", 13 , 125.318479308 , 43.8688195246 );
	
	/**
	 * 商场名字
	 */
	private String mallName;

	/**
	 * 商场Id 
	 */
	private int mallId ;

	/**
	 * 商场经度
	 */
	private double longitude ;

	/**
	 * 商场纬度
	 */
	private double latitude ;

	private MallEnum(String mallName, int mallId, double longitude, double latitude) {
		this.mallName = mallName ;
		this.mallId = mallId ;
		this.longitude = longitude ;
		this.latitude = latitude ;
	}

	public String getMallName() {
		return mallName;
	}

	public int getMallId() {
		return mallId;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose id matches, or null
	 * when none does. For example, getMallById(4) returns null, so callers must check the result
	 * before using it.
	 */
	public static MallEnum getMallById( int mallId ) {
		for ( MallEnum mall : values() ){
			if ( mallId == mall.mallId ) {
				return mall ;
			}
		}
		return null ;
	}
}
