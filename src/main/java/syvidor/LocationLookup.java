/*
 * Picks a fixed default place from the JVM's default locale country. It maps the three-letter ISO
 * country code to one hard-coded city with latitude, longitude and elevation. The result is
 * wrapped in a new Location with the angles in radians. Any code not listed, including an empty
 * one, falls back to the same values as the United States entry.
 */
package syvidor;

import java.util.Locale;
import java.util.MissingResourceException;

public final class LocationLookup {
	
	/**
	 * The default locale is read on every call, and nothing is cached. If the default locale
	 * changes later, the next call can return a different place.
	 */
	public static Location findDefaultLocation() {
		 
		String iso3country;
		try {
			// Locale returns an empty string when the default locale has no country. It throws
			// MissingResourceException when no three-letter code exists for the country.
			iso3country = Locale.getDefault().getISO3Country();
		} catch (MissingResourceException e) {
			// Treating the failure as an empty code sends it to the default branch instead of
			// propagating the exception.
			iso3country = "";
		}
		// subcountry is the only variable initialised here and is never reassigned, so every
		// result carries it unchanged. The other locals rely on definite assignment, so every
		// branch must set all five, or the return below will not compile.
		String  country, 
				subcountry = "", 
				city;
		// Degrees as written in each case; they are converted to radians only when the Location is
		// built.
		double 	latitudeDec, 
				longitudeDec, 
				elevation;
		
		// Case order does not affect matching, and a second case with the same code would be a
		// compile error.
		switch ( iso3country ) {
		// These values are identical to the default branch, so deleting this case would not change
		// any result.
		case "USA":// United States
			country="United States";
			city="New York";
			// Through Math.toRadians, 40.71278° becomes about 0.71057 rad, and −74.00583° becomes
			// about −1.29165 rad.
			latitudeDec= 40.71278;
			longitudeDec= -74.00583;
			elevation= 25.;
			
				break;
		case "ZAF":// South Africa
			country="South Africa";
			city="Cape Town";
			// South of the equator, latitudes are negative, just as west longitudes are negative
			// in the Americas cases.
			latitudeDec= -33.92528;
			longitudeDec= 18.42389;
			elevation= 13.;
			
				break;
		
		case "ARG":// Argentina
			country="Argentina";
			city="Buenos Aires";
			latitudeDec= -34.60333;
			longitudeDec= -58.38167;
			elevation= 25.;
        
            break;
		case "AUS":// Australia
			country="Australia";
			city="Canberra";
			latitudeDec= -35.3075;
			longitudeDec= 149.12444;
			elevation= 576.;
        
            break;
		case "AUT":// Austria
			country="Austria";
			city="Vienna";
			latitudeDec= 48.2;
			longitudeDec= 16.36667;
			elevation= 183.;
        
            break;
		case "BEL":// Belgium
			country="Belgium";
			city="Brussels";
			latitudeDec= 50.85;
			longitudeDec= 4.35;
			elevation= 27.;
        
            break;
		case "BGD":// Bangladesh
			country="Bangladesh";
			city="Dhaka";
			latitudeDec= 23.7;
			longitudeDec= 90.375;
			elevation= 16.;
        
            break;
		case "BGR":// Bulgaria
			country="Bulgaria";
			city="Sofia";
        	latitudeDec= 42.7;
			longitudeDec= 23.33333;
			elevation= 550.;
        
            break;
		case "BLR":// Belarus
			country="Belarus";
			city="Minsk";
			latitudeDec= 53.9;
			longitudeDec= 27.56667;
			elevation= 221.;
        
            break;
		case "BOL":// Bolivia
			country="Bolivia";
			city="La Paz";
			latitudeDec= -16.5;
			longitudeDec= -68.15;
			// Elevations pass through without conversion. Across the cases, they range from 0 up
			// to this 3781.
			elevation= 3781.;
        
            break;
		case "BRA":// Brazil
			country="Brazil";
			city="Braz\u00edlia";
			latitudeDec= -15.79889;
			longitudeDec= -47.86667;
			elevation= 1172.;
        
            break;
		case "CAN":// Canada
			country="Canada";
			city="Ottawa";
			latitudeDec= 45.42083;
			longitudeDec= -75.69;
			elevation= 80.;
        
            break;
		case "CHE":// Switzerland
			country="Switzerland";
			city="Z\u00fcrich";
			latitudeDec= 47.36667;
			longitudeDec= 8.55;
			elevation= 418.;
        
            break;
		case "CHL":// Chile
			country="Chile";
			city="Santiago";
			latitudeDec= -33.45;
			longitudeDec= -70.66667;
			elevation= 545.;
        
            break;
		case "CHN":// China
			country="China";
			city="Beijing";
			latitudeDec= 39.91389;
			longitudeDec= 116.39167;
			elevation= 52.;
        
            break;
		case "COL":// Colombia
			country="Colombia";
			city="Bogot\u00e1";
			latitudeDec= 4.59806;
			longitudeDec= -74.07583;
			elevation= 2612.;
        
            break;
		case "CYP":// Cyprus
			country="Cyprus";
			city="Nicosia";
			latitudeDec= 35.16667;
			longitudeDec= 33.36667;
			elevation= 148.;
        
            break;
		case "CZE":// Czech Republic
			country="Czech Republic";
			city="Prague";
			latitudeDec= 50.08333;
			longitudeDec= 14.41667;
			elevation= 253.;
        
            break;
		case "DEU":// Germany
			country="Germany";
			city="Berlin";
			latitudeDec= 52.51667;
			longitudeDec= 13.38333;
			elevation= 47.;
        
            break;
		case "DNK":// Denmark
			country="Denmark";
			city="Copenhagen";
			latitudeDec= 55.67611;
			longitudeDec= 12.56833;
			elevation= 8.;
        
            break;
		case "DZA":// Algeria
			country="Algeria";
			city="Algiers";
			latitudeDec= 36.76667;
			longitudeDec= 3.21667;
			elevation= 185.;
        
            break;
		case "ECU":// Ecuador
			country="Ecuador";
			city="Quito";
			// Just below zero, so this city sits barely south of the equator; the sign matters
			// even this close.
			latitudeDec= -0.25;
			longitudeDec= -78.58333;
			elevation= 2931.;
        
            break;
		case "EGY":// Egypt
			country="Egypt";
			city="Cairo";
			latitudeDec= 30.05;
			longitudeDec= 31.23333;
			elevation= 21.;
        
            break;
		case "ESP":// Spain
			country="Spain";
			city="Madrid";
			latitudeDec= 40.38333;
			longitudeDec= -3.71667;
			elevation= 662.;
        
            break;
		case "ETH":// Ethiopia
			country="Ethiopia";
			city="Addis Ababa";
			latitudeDec= 9.03;
			longitudeDec= 38.74;
			elevation= 2294.;
        
            break;
		case "FIN":// Finland
			country="Finland";
			city="Helsinki";
			latitudeDec= 60.17083;
			longitudeDec= 24.9375;
			// Elevation 0 is a real value here and is used as given, as is Iceland's below.
			elevation= 0.;
        
            break;
		case "FRA":// France
			country="France";
			city="Paris";
			latitudeDec= 48.85667;
			longitudeDec= 2.35083;
			elevation= 46.;
        
            break;
		case "GBR":// United Kingdom
			country="United Kingdom";
			city="London";
			latitudeDec= 51.50722;
			longitudeDec= -0.1275;
			elevation= 21.;
        
            break;
		case "GRC":// Greece
			country="Greece";
			city="Athens";
			latitudeDec= 37.96667;
			longitudeDec= 23.71667;
			elevation= 90.;
        
            break;
		case "HUN":// Hungary
			country="Hungary";
			city="Budapest";
			// Precision varies between entries: five decimal places of a degree are roughly a
			// metre of latitude, while entries like 48.2 are much coarser.
			latitudeDec= 47.49250;
			longitudeDec= 19.051389;
			elevation= 122.;
        
            break;
		case "IDN":// Indonesia
			country="Indonesia";
			city="Jakarta";
			latitudeDec= -6.2;
			longitudeDec= 106.8;
			elevation= 7.;
        
            break;
		case "IND":// India
			country="India";
			city="Delhi";
			latitudeDec= 28.61;
			longitudeDec= 77.23;
			elevation= 213.;
		
        		break;
		case "IRL":// Ireland
			country="Ireland";
			city="Dublin";
			latitudeDec= 53.34778;
			longitudeDec= -6.25972;
			elevation= 10.;
        
            break;
		case "IRN":// Iran
			country="Iran";
			city="Tehran";
			latitudeDec= 35.69611;
			longitudeDec= 51.42306;
			elevation= 1180.;
        
            break;
		case "ISL":// Iceland
			country="Iceland";
			city="Reykjav\u00edk";
			// The largest latitude in the table. All latitudes fall between this and New Zealand's
			// −41.28889, well within ±90.
			latitudeDec= 64.13333;
			longitudeDec= -21.93333;
			elevation= 0.;
        
            break;
		case "ISR":// Israel
			country="Israel";
			city="Jerusalem";
			latitudeDec= 31.78333;
			longitudeDec= 35.21667;
			elevation= 779.;
        
            break;
		case "ITA":// Italy
			country="Italy";
			city="Rome";
			latitudeDec= 41.9;
			longitudeDec= 12.5;
			elevation= 20.;
        
            break;
		case "JPN":// Japan
			country="Japan";
			city="Tokyo";
			latitudeDec= 35.68944;
			longitudeDec= 139.69167;
			elevation= 43.;
        
            break;
		case "LKA":// Sri Lanka
			country="Sri Lanka";
			city="Colombo";
			latitudeDec= 6.93444;
			longitudeDec= 79.84278;
			elevation= 13.;
			
        
            break;
		case "MEX":// Mexico
			country="Mexico";
			city="Mexico City";
			latitudeDec= 19.43333;
			longitudeDec= -99.13333;
			elevation= 2229.;
        
            break;
		case "MYS":// Malaysia
			country="Malaysia";
			city="Kuala Lumpur";
			latitudeDec= 3.1475;
			longitudeDec= 101.69333;
			elevation= 53.;
        
            break;
		case "NGA":// Nigeria
			country="Nigeria";
			city="Abuja";
			latitudeDec= 9.06667;
			longitudeDec= 7.48333;
			elevation= 474.;
			
        
            break;
		case "NLD":// Netherlands
			country="Netherlands";
			city="Amsterdam";
			latitudeDec= 52.36667;
			longitudeDec= 4.9;
			elevation= 10.;
        
            break;
		case "NOR":// Norway
			country="Norway";
			city="Oslo";
			latitudeDec= 59.95;
			longitudeDec= 10.75;
			elevation= 22.;
        
            break;
		case "NZL":// New Zealand
			country="New Zealand";
			city="Wellington";
			latitudeDec= -41.28889;
			// The largest longitude here. All longitudes fall between this and Mexico's −99.13333,
			// inside ±180.
			longitudeDec= 174.77722;
			elevation= 30.;
        
            break;
		case "PAK":// Pakistan
			country="Pakistan";
			city="Islamabad";
			latitudeDec= 33.71667;
			longitudeDec= 73.06667;
			elevation= 571.;
        
            break;
		case "PER":// Peru
			country="Peru";
			city="Lima";
			latitudeDec= -12.04333;
			longitudeDec= -77.02667;
			elevation= 137.;
        
            break;
		case "PHL":// Philippines
			country="Philippines";
			city="Manila";
			latitudeDec= 14.58333;
			longitudeDec= 120.96667;
			elevation= 7.;
        
            break;
		case "POL":// Poland
			country="Poland";
			city="Warsaw";
			latitudeDec= 52.23333;
			longitudeDec= 21.01667;
			elevation= 113.;
        
            break;
		case "PRT":// Portugal
			country="Portugal";
			city="Lisbon";
			latitudeDec= 38.73333;
			longitudeDec= -9.18333;
			elevation= 199.;
        
            break;
		case "PRY":// Paraguay
			country="Paraguay";
			city="Asunci\u00f3n";
			latitudeDec= -25.28222;
			longitudeDec= -57.635;
			elevation= 91.;
        
            break;
		case "ROU":// Romania
			country="Romania";
			city="Bucharest";
			latitudeDec= 44.43250;
			longitudeDec= 26.10389;
			elevation= 81.;
        
            break;
		case "RUS":// Russia
			country="Russia";
			city="Moscow";
			latitudeDec= 55.75;
			longitudeDec= 37.61667;
			elevation= 151.;
        
            break;
		case "SRB":// Serbia
			country="Serbia";
			city="Belgrade";
			latitudeDec= 44.81667;
			longitudeDec= 20.46667;
			elevation= 103.;
        
            break;
		case "SVK":// Slovakia
			country="Slovakia";
			city="Bratislava";
			latitudeDec= 48.14389;
			longitudeDec= 17.10972;
			elevation= 153.;
        
            break;
		case "SWE":// Sweden
			country="Sweden";
			city="Stockholm";
			latitudeDec= 59.32944;
			longitudeDec= 18.06861;
			elevation= 16.;
        
            break;
		case "THA":// Thailand
			country="Thailand";
			city="Bangkok";
			latitudeDec= 13.75;
			longitudeDec= 100.46667;
			elevation= 20.;
        
            break;
		case "TUR":// Turkey
			country="Turkey";
			city="Ankara";
			latitudeDec= 39.93333;
			longitudeDec= 32.86667;
			elevation= 870.;
        
            break;
		case "TWN":// Taiwan
			country="Taiwan";
			city="Taipei";
			latitudeDec= 25.03333;
			longitudeDec= 121.63333;
			elevation= 24.;
        
            break;
		case "UKR":// Ukraine
			country="Ukraine";
			city="Kiev";
			latitudeDec= 50.45;
			longitudeDec= 30.52333;
			elevation= 179.;
        
            break;
		case "URY":// Uruguay
			country="Uruguay";
			city="Montevideo";
			latitudeDec= -34.88361;
			longitudeDec= -56.18194;
			elevation= 16.;
        
            break;
		case "VEN":// Venezuela
			country="Venezuela";
			city="Caracas";
			latitudeDec= 10.5;
			longitudeDec= -66.91667;
			elevation= 909.;
        
            break;
		case "VNM":// Vietnam
			country="Vietnam";
			city="Hanoi";
			latitudeDec= 21.03333;
			longitudeDec= 105.85;
			elevation= 20.;
			// This break keeps the last listed country from falling through into default and being
			// overwritten with the fallback values.
			break;
		// Reached for the empty code from the catch above and for every country code not listed.
		default: // United States
			country="United States";
			city="New York";
			latitudeDec= 40.71278;
			longitudeDec= -74.00583;
			elevation= 25.;
		}
		
		
		// A fresh Location is built on each call, with the literal 2 as its type argument for
		// every country. Latitude and longitude are in radians; elevation stays as written.
		return new Location(
				  2, // type
				  country,
				  subcountry,
				  city, 
				  Math.toRadians(latitudeDec),
				  Math.toRadians(longitudeDec),
				  elevation );
	}

}
