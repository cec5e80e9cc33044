/*
 * Precomputes sine and cosine for the whole degrees 0 through 359 into two shared static arrays,
 * so callers read a value by integer index instead of calling Math.sin or Math.cos each time. The
 * tables are filled once, when getInstance first builds the single instance: the private
 * constructor runs initTriFunction, which fills cos and then sin. After that, the static sin(int)
 * and cos(int) methods only index those arrays, so getInstance must have been called before either
 * lookup, or the arrays are still null. Slot n holds the value at n steps of 0.017453292519943295
 * radians, one degree, so index 180 lands on Math.PI.
 */
package com.taltarel.find.view.layout.bounceview;

/**
 * The class has no instance data of its own. The one object exists only to trigger the one-time
 * table fill, and both lookup methods read static state that every caller in the class loader
 * shares.
 */
public class Trifunction {
	/**
	 * This is the cached singleton. It stays null until the first getInstance call, and the null
	 * check on it is what keeps initTriFunction from running a second time through getInstance.
	 */
	private static Trifunction instance = null;
	/**
	 * This is the sine table, with 360 entries indexed by whole degree. It is public, static and
	 * not final, so it reads as null until the first getInstance, and callers may read
	 * Trifunction.sin[d] directly with the same result as sin(d). Java allows the field and the
	 * method to share the name sin because fields and methods live in separate namespaces.
	 */
	public static double sin[] = null;
	/**
	 * This is the cosine table, filled in the same pass as sin from the same list of arguments, so
	 * once both are filled, cos[d] and sin[d] describe the same angle d.
	 */
	public static double cos[] = null;
	
	/**
	 * The constructor is private, so getInstance is the only way to build the object and therefore
	 * the only route by which the tables get filled.
	 */
	private Trifunction() {
		// Filling the tables here ties their creation to the first getInstance call. Loading the
		// class alone leaves sin and cos null, and reading them then throws NullPointerException.
		initTriFunction();
	}
	
	/**
	 * This is the lazy singleton accessor. It is synchronized on the Trifunction class, so two
	 * threads racing on the first call cannot both see null and both run the fill; the second
	 * waits and then receives the object the first one built. Later calls take the same lock only
	 * to read the field. The returned object has no instance methods of its own, so callers use
	 * the call mainly to force the fill, as in Trifunction.getInstance() followed by
	 * Trifunction.cos(60).
	 */
	public static synchronized Trifunction getInstance(){
		// On the first call only, this builds the instance. The constructor fills both tables
		// before the assignment to instance completes, so a caller that gets a non-null result
		// here sees both arrays fully written.
		if(instance == null)
			instance = new Trifunction();
		// Every call after the first returns the same object without touching the tables again.
		return instance;
	}

	/**
	 * Returns the precomputed sine for a whole degree. The argument is used directly as an array
	 * index with no wrapping, so only 0 to 359 are valid: 360 or -1 throws
	 * ArrayIndexOutOfBoundsException. Callers with other angles must reduce them first, for
	 * example 370 to 10 and -90 to 270. Before any getInstance call the array is null, and the
	 * read throws NullPointerException instead.
	 */
	public static double sin(int degree){
		// This is a plain array read with no interpolation or range reduction, so the result is
		// bit for bit the value Math.sin produced during the fill, rounding included.
		return sin[degree];
	}
	
	/**
	 * The cosine counterpart of sin(int) has the same 0 to 359 index range, needs the same earlier
	 * getInstance call and throws the same exceptions when either rule is broken.
	 */
	public static double cos(int degree){
		// Returns the stored double unchanged. For example, cos(0) returns exactly 1.0 and
		// cos(180) exactly -1.0, while the quarter turns at 90 and 270 hold tiny nonzero numbers,
		// so exact comparisons against 0 do not match there.
		return cos[degree];
	}
	
	/**
	 * Builds both tables with one Math.cos or Math.sin call per whole degree, 720 calls in all, so
	 * each entry has the library's own accuracy rather than an interpolated value. Each argument
	 * is written out as a literal equal, up to its last digits, to the index times
	 * 0.017453292519943295. For instance, index 2 gets 2 × 0.017453292519943295 =
	 * 0.03490658503988659, and index 180 gets 3.141592653589793, the value of Math.PI. Within this
	 * class only the constructor calls this method.
	 */
	private void initTriFunction(){
		// This allocates a fresh 360-slot array. Java fills it with 0.0, and each index from 0 to
		// 359 is then assigned below, so no slot keeps that default.
		cos = new double[360];
		// 前360度数组和正弦数组
		
		
		cos[0] = Math.cos(0.0);
		// Index 1 is one step of 0.017453292519943295 radians. Because each later argument is a
		// fixed literal rather than a computed product, changing the table size or resolution
		// means rewriting every literal, not only the array length.
		cos[1] = Math.cos(0.017453292519943295);
		cos[2] = Math.cos(0.03490658503988659);
		cos[3] = Math.cos(0.05235987755982988);
		cos[4]  = Math.cos(0.06981317007977318);
		cos[5] = Math.cos(0.08726646259971647);
		cos[6] = Math.cos(0.10471975511965977);
		cos[7] = Math.cos(0.12217304763960307);
		cos[8] = Math.cos(0.13962634015954636);
		cos[9] = Math.cos(0.15707963267948966);
		cos[10] = Math.cos(0.17453292519943295);
		cos[11] = Math.cos(0.19198621771937624);
		cos[12] = Math.cos(0.20943951023931953);
		cos[13] = Math.cos(0.22689280275926285);
		cos[14] = Math.cos(0.24434609527920614);
		cos[15] = Math.cos(0.2617993877991494);
		cos[16] = Math.cos(0.2792526803190927);
		cos[17] = Math.cos(0.29670597283903605);
		cos[18] = Math.cos(0.3141592653589793);
		cos[19] = Math.cos(0.3316125578789226);
		cos[20] = Math.cos(0.3490658503988659);
		cos[21] = Math.cos(0.3665191429188092);
		cos[22] = Math.cos(0.3839724354387525);
		cos[23] = Math.cos(0.40142572795869574);
		cos[24] = Math.cos(0.41887902047863906);
		cos[25] = Math.cos(0.4363323129985824);
		cos[26] = Math.cos(0.4537856055185257);
		cos[27] = Math.cos(0.47123889803846897);
		cos[28] = Math.cos(0.4886921905584123);
		cos[29] = Math.cos(0.5061454830783556);
		// The argument 0.5235987755982988 is Math.PI/6, so this entry is about 0.8660254037844387,
		// the largest cosine after index 0 that is not a whole unit.
		cos[30] = Math.cos(0.5235987755982988);
		cos[31] = Math.cos(0.5410520681182421);
		cos[32] = Math.cos(0.5585053606381855);
		cos[33] = Math.cos(0.5759586531581288);
		cos[34] = Math.cos(0.5934119456780721);
		cos[35] = Math.cos(0.6108652381980153);
		cos[36] = Math.cos(0.6283185307179586);
		cos[37] = Math.cos(0.6457718232379019);
		cos[38] = Math.cos(0.6632251157578452);
		cos[39] = Math.cos(0.6806784082777885);
		cos[40] = Math.cos(0.6981317007977318);
		cos[41] = Math.cos(0.715584993317675);
		cos[42] = Math.cos(0.7330382858376184);
		cos[43] = Math.cos(0.7504915783575616);
		cos[44] = Math.cos(0.767944870877505);
		// The argument is Math.PI/4. The stored cosine is 0.7071067811865476, while the sine for
		// the same argument is 0.7071067811865475, so the two tables can differ in the last digit
		// even where the exact values are equal.
		cos[45] = Math.cos(0.7853981633974483);
		cos[46] = Math.cos(0.8028514559173915);
		cos[47] = Math.cos(0.8203047484373349);
		cos[48] = Math.cos(0.8377580409572781);
		cos[49] = Math.cos(0.8552113334772214);
		cos[50] = Math.cos(0.8726646259971648);
		cos[51] = Math.cos(0.890117918517108);
		cos[52] = Math.cos(0.9075712110370514);
		cos[53] = Math.cos(0.9250245035569946);
		cos[54] = Math.cos(0.9424777960769379);
		cos[55] = Math.cos(0.9599310885968813);
		cos[56] = Math.cos(0.9773843811168246);
		cos[57] = Math.cos(0.9948376736367678);
		cos[58] = Math.cos(1.0122909661567112);
		cos[59] = Math.cos(1.0297442586766543);
		// The argument is Math.PI/3, and Math.cos returns 0.5000000000000001, one unit in the last
		// place above 0.5, so cos(60) == 0.5 is false.
		cos[60] = Math.cos(1.0471975511965976);
		cos[61] = Math.cos(1.064650843716541);
		cos[62] = Math.cos(1.0821041362364843);
		cos[63] = Math.cos(1.0995574287564276);
		cos[64] = Math.cos(1.117010721276371);
		cos[65] = Math.cos(1.1344640137963142);
		cos[66] = Math.cos(1.1519173063162575);
		cos[67] = Math.cos(1.1693705988362006);
		cos[68] = Math.cos(1.1868238913561442);
		cos[69] = Math.cos(1.2042771838760873);
		cos[70] = Math.cos(1.2217304763960306);
		cos[71] = Math.cos(1.239183768915974);
		cos[72] = Math.cos(1.2566370614359172);
		cos[73] = Math.cos(1.2740903539558606);
		cos[74] = Math.cos(1.2915436464758039);
		cos[75] = Math.cos(1.3089969389957472);
		cos[76] = Math.cos(1.3264502315156903);
		cos[77] = Math.cos(1.3439035240356338);
		cos[78] = Math.cos(1.361356816555577);
		cos[79] = Math.cos(1.3788101090755203);
		cos[80] = Math.cos(1.3962634015954636);
		cos[81] = Math.cos(1.413716694115407);
		cos[82] = Math.cos(1.43116998663535);
		cos[83] = Math.cos(1.4486232791552935);
		cos[84] = Math.cos(1.4660765716752369);
		cos[85] = Math.cos(1.4835298641951802);
		cos[86] = Math.cos(1.5009831567151233);
		cos[87] = Math.cos(1.5184364492350666);
		cos[88] = Math.cos(1.53588974175501);
		cos[89] = Math.cos(1.5533430342749535);
		// The argument is 1.5707963267948966, the double nearest a quarter turn, and not the exact
		// angle. Math.cos of it gives 6.123233995736766E-17, a tiny positive number rather than 0.
		cos[90] = Math.cos(1.5707963267948966);
		// From here through index 270, each cosine is negative. The entry just above, at index 90,
		// is still a tiny positive value, so the sign changes between these two slots.
		cos[91] = Math.cos(1.5882496193148399);
		cos[92] = Math.cos(1.605702911834783);
		cos[93] = Math.cos(1.6231562043547263);
		cos[94] = Math.cos(1.6406094968746698);
		cos[95] = Math.cos(1.6580627893946132);
		cos[96] = Math.cos(1.6755160819145563);
		cos[97] = Math.cos(1.6929693744344996);
		cos[98] = Math.cos(1.710422666954443);
		cos[99] = Math.cos(1.7278759594743864);
		cos[100] = Math.cos(1.7453292519943295);
		cos[101] = Math.cos(1.7627825445142729);
		cos[102] = Math.cos(1.780235837034216);
		cos[103] = Math.cos(1.7976891295541593);
		cos[104] = Math.cos(1.8151424220741028);
		cos[105] = Math.cos(1.8325957145940461);
		cos[106] = Math.cos(1.8500490071139892);
		cos[107] = Math.cos(1.8675022996339325);
		cos[108] = Math.cos(1.8849555921538759);
		cos[109] = Math.cos(1.902408884673819);
		cos[110] = Math.cos(1.9198621771937625);
		cos[111] = Math.cos(1.9373154697137058);
		cos[112] = Math.cos(1.9547687622336491);
		cos[113] = Math.cos(1.9722220547535922);
		cos[114] = Math.cos(1.9896753472735356);
		cos[115] = Math.cos(2.007128639793479);
		cos[116] = Math.cos(2.0245819323134224);
		cos[117] = Math.cos(2.0420352248333655);
		cos[118] = Math.cos(2.0594885173533086);
		cos[119] = Math.cos(2.076941809873252);
		cos[120] = Math.cos(2.0943951023931953);
		cos[121] = Math.cos(2.111848394913139);
		cos[122] = Math.cos(2.129301687433082);
		cos[123] = Math.cos(2.1467549799530254);
		cos[124] = Math.cos(2.1642082724729685);
		cos[125] = Math.cos(2.1816615649929116);
		cos[126] = Math.cos(2.199114857512855);
		cos[127] = Math.cos(2.2165681500327987);
		cos[128] = Math.cos(2.234021442552742);
		cos[129] = Math.cos(2.251474735072685);
		cos[130] = Math.cos(2.2689280275926285);
		cos[131] = Math.cos(2.286381320112572);
		cos[132] = Math.cos(2.303834612632515);
		cos[133] = Math.cos(2.321287905152458);
		cos[134] = Math.cos(2.3387411976724013);
		cos[135] = Math.cos(2.356194490192345);
		cos[136] = Math.cos(2.3736477827122884);
		cos[137] = Math.cos(2.3911010752322315);
		cos[138] = Math.cos(2.4085543677521746);
		cos[139] = Math.cos(2.426007660272118);
		cos[140] = Math.cos(2.443460952792061);
		cos[141] = Math.cos(2.4609142453120043);
		cos[142] = Math.cos(2.478367537831948);
		cos[143] = Math.cos(2.4958208303518914);
		cos[144] = Math.cos(2.5132741228718345);
		cos[145] = Math.cos(2.5307274153917776);
		cos[146] = Math.cos(2.548180707911721);
		cos[147] = Math.cos(2.5656340004316647);
		cos[148] = Math.cos(2.5830872929516078);
		cos[149] = Math.cos(2.600540585471551);
		cos[150] = Math.cos(2.6179938779914944);
		cos[151] = Math.cos(2.6354471705114375);
		cos[152] = Math.cos(2.6529004630313806);
		cos[153] = Math.cos(2.670353755551324);
		cos[154] = Math.cos(2.6878070480712677);
		cos[155] = Math.cos(2.705260340591211);
		cos[156] = Math.cos(2.722713633111154);
		cos[157] = Math.cos(2.740166925631097);
		cos[158] = Math.cos(2.7576202181510405);
		cos[159] = Math.cos(2.775073510670984);
		cos[160] = Math.cos(2.792526803190927);
		cos[161] = Math.cos(2.8099800957108703);
		cos[162] = Math.cos(2.827433388230814);
		cos[163] = Math.cos(2.844886680750757);
		cos[164] = Math.cos(2.8623399732707);
		cos[165] = Math.cos(2.8797932657906435);
		cos[166] = Math.cos(2.897246558310587);
		cos[167] = Math.cos(2.9146998508305306);
		cos[168] = Math.cos(2.9321531433504737);
		cos[169] = Math.cos(2.949606435870417);
		cos[170] = Math.cos(2.9670597283903604);
		cos[171] = Math.cos(2.9845130209103035);
		cos[172] = Math.cos(3.0019663134302466);
		cos[173] = Math.cos(3.01941960595019);
		cos[174] = Math.cos(3.036872898470133);
		cos[175] = Math.cos(3.0543261909900763);
		cos[176] = Math.cos(3.07177948351002);
		cos[177] = Math.cos(3.0892327760299634);
		cos[178] = Math.cos(3.106686068549907);
		cos[179] = Math.cos(3.12413936106985);
		// The argument equals Math.PI, and Math.cos of it rounds to exactly -1.0, the lowest value
		// the cosine table can hold.
		cos[180] = Math.cos(3.141592653589793);
		cos[181] = Math.cos(3.159045946109736);
		cos[182] = Math.cos(3.1764992386296798);
		cos[183] = Math.cos(3.193952531149623);
		cos[184] = Math.cos(3.211405823669566);
		cos[185] = Math.cos(3.2288591161895095);
		cos[186] = Math.cos(3.2463124087094526);
		cos[187] = Math.cos(3.2637657012293966);
		cos[188] = Math.cos(3.2812189937493397);
		cos[189] = Math.cos(3.2986722862692828);
		cos[190] = Math.cos(3.3161255787892263);
		cos[191] = Math.cos(3.3335788713091694);
		cos[192] = Math.cos(3.3510321638291125);
		cos[193] = Math.cos(3.368485456349056);
		cos[194] = Math.cos(3.385938748868999);
		cos[195] = Math.cos(3.4033920413889422);
		cos[196] = Math.cos(3.420845333908886);
		cos[197] = Math.cos(3.438298626428829);
		cos[198] = Math.cos(3.455751918948773);
		cos[199] = Math.cos(3.473205211468716);
		cos[200] = Math.cos(3.490658503988659);
		cos[201] = Math.cos(3.5081117965086026);
		cos[202] = Math.cos(3.5255650890285457);
		cos[203] = Math.cos(3.543018381548489);
		cos[204] = Math.cos(3.560471674068432);
		cos[205] = Math.cos(3.5779249665883754);
		cos[206] = Math.cos(3.5953782591083185);
		cos[207] = Math.cos(3.6128315516282616);
		cos[208] = Math.cos(3.6302848441482056);
		cos[209] = Math.cos(3.6477381366681487);
		cos[210] = Math.cos(3.6651914291880923);
		cos[211] = Math.cos(3.6826447217080354);
		cos[212] = Math.cos(3.7000980142279785);
		cos[213] = Math.cos(3.717551306747922);
		cos[214] = Math.cos(3.735004599267865);
		cos[215] = Math.cos(3.752457891787808);
		cos[216] = Math.cos(3.7699111843077517);
		cos[217] = Math.cos(3.787364476827695);
		cos[218] = Math.cos(3.804817769347638);
		cos[219] = Math.cos(3.822271061867582);
		cos[220] = Math.cos(3.839724354387525);
		cos[221] = Math.cos(3.8571776469074686);
		cos[222] = Math.cos(3.8746309394274117);
		cos[223] = Math.cos(3.8920842319473548);
		cos[224] = Math.cos(3.9095375244672983);
		cos[225] = Math.cos(3.9269908169872414);
		cos[226] = Math.cos(3.9444441095071845);
		cos[227] = Math.cos(3.9618974020271276);
		cos[228] = Math.cos(3.979350694547071);
		cos[229] = Math.cos(3.9968039870670142);
		cos[230] = Math.cos(4.014257279586958);
		cos[231] = Math.cos(4.031710572106902);
		cos[232] = Math.cos(4.049163864626845);
		cos[233] = Math.cos(4.066617157146788);
		cos[234] = Math.cos(4.084070449666731);
		cos[235] = Math.cos(4.101523742186674);
		cos[236] = Math.cos(4.118977034706617);
		cos[237] = Math.cos(4.136430327226561);
		cos[238] = Math.cos(4.153883619746504);
		cos[239] = Math.cos(4.171336912266447);
		cos[240] = Math.cos(4.1887902047863905);
		cos[241] = Math.cos(4.2062434973063345);
		cos[242] = Math.cos(4.223696789826278);
		cos[243] = Math.cos(4.241150082346221);
		cos[244] = Math.cos(4.258603374866164);
		cos[245] = Math.cos(4.276056667386107);
		cos[246] = Math.cos(4.293509959906051);
		cos[247] = Math.cos(4.310963252425994);
		cos[248] = Math.cos(4.328416544945937);
		cos[249] = Math.cos(4.34586983746588);
		cos[250] = Math.cos(4.363323129985823);
		cos[251] = Math.cos(4.380776422505767);
		cos[252] = Math.cos(4.39822971502571);
		cos[253] = Math.cos(4.4156830075456535);
		cos[254] = Math.cos(4.4331363000655974);
		cos[255] = Math.cos(4.4505895925855405);
		cos[256] = Math.cos(4.468042885105484);
		cos[257] = Math.cos(4.485496177625427);
		cos[258] = Math.cos(4.50294947014537);
		cos[259] = Math.cos(4.520402762665313);
		cos[260] = Math.cos(4.537856055185257);
		cos[261] = Math.cos(4.5553093477052);
		cos[262] = Math.cos(4.572762640225144);
		cos[263] = Math.cos(4.590215932745087);
		cos[264] = Math.cos(4.60766922526503);
		cos[265] = Math.cos(4.625122517784973);
		cos[266] = Math.cos(4.642575810304916);
		cos[267] = Math.cos(4.6600291028248595);
		cos[268] = Math.cos(4.677482395344803);
		cos[269] = Math.cos(4.694935687864747);
		// The argument 4.71238898038469 is the double nearest three quarter turns, so this entry
		// is about -1.8369701987210297E-16. It is a tiny negative number, not 0, and it is the
		// last negative cosine before the values turn positive again at 271.
		cos[270] = Math.cos(4.71238898038469);
		cos[271] = Math.cos(4.729842272904633);
		cos[272] = Math.cos(4.747295565424577);
		cos[273] = Math.cos(4.76474885794452);
		cos[274] = Math.cos(4.782202150464463);
		cos[275] = Math.cos(4.799655442984406);
		cos[276] = Math.cos(4.817108735504349);
		cos[277] = Math.cos(4.834562028024293);
		cos[278] = Math.cos(4.852015320544236);
		cos[279] = Math.cos(4.869468613064179);
		cos[280] = Math.cos(4.886921905584122);
		cos[281] = Math.cos(4.9043751981040655);
		cos[282] = Math.cos(4.921828490624009);
		cos[283] = Math.cos(4.939281783143953);
		cos[284] = Math.cos(4.956735075663896);
		cos[285] = Math.cos(4.97418836818384);
		cos[286] = Math.cos(4.991641660703783);
		cos[287] = Math.cos(5.009094953223726);
		cos[288] = Math.cos(5.026548245743669);
		cos[289] = Math.cos(5.044001538263612);
		cos[290] = Math.cos(5.061454830783555);
		cos[291] = Math.cos(5.078908123303498);
		cos[292] = Math.cos(5.096361415823442);
		cos[293] = Math.cos(5.113814708343385);
		cos[294] = Math.cos(5.131268000863329);
		cos[295] = Math.cos(5.1487212933832724);
		cos[296] = Math.cos(5.1661745859032155);
		cos[297] = Math.cos(5.183627878423159);
		cos[298] = Math.cos(5.201081170943102);
		cos[299] = Math.cos(5.218534463463045);
		// This mirrors the entry for 60 degrees. Cosine is symmetric about a full turn, so cos[d]
		// and cos[360 - d] agree up to the rounding of their separate arguments.
		cos[300] = Math.cos(5.235987755982989);
		cos[301] = Math.cos(5.253441048502932);
		cos[302] = Math.cos(5.270894341022875);
		cos[303] = Math.cos(5.288347633542818);
		cos[304] = Math.cos(5.305800926062761);
		cos[305] = Math.cos(5.323254218582705);
		cos[306] = Math.cos(5.340707511102648);
		cos[307] = Math.cos(5.358160803622591);
		cos[308] = Math.cos(5.375614096142535);
		cos[309] = Math.cos(5.3930673886624785);
		cos[310] = Math.cos(5.410520681182422);
		cos[311] = Math.cos(5.427973973702365);
		cos[312] = Math.cos(5.445427266222308);
		cos[313] = Math.cos(5.462880558742251);
		cos[314] = Math.cos(5.480333851262194);
		cos[315] = Math.cos(5.497787143782138);
		cos[316] = Math.cos(5.515240436302081);
		cos[317] = Math.cos(5.532693728822025);
		cos[318] = Math.cos(5.550147021341968);
		cos[319] = Math.cos(5.567600313861911);
		cos[320] = Math.cos(5.585053606381854);
		cos[321] = Math.cos(5.602506898901797);
		cos[322] = Math.cos(5.6199601914217405);
		cos[323] = Math.cos(5.6374134839416845);
		cos[324] = Math.cos(5.654866776461628);
		cos[325] = Math.cos(5.672320068981571);
		cos[326] = Math.cos(5.689773361501514);
		cos[327] = Math.cos(5.707226654021458);
		cos[328] = Math.cos(5.7246799465414);
		cos[329] = Math.cos(5.742133239061344);
		cos[330] = Math.cos(5.759586531581287);
		cos[331] = Math.cos(5.777039824101231);
		cos[332] = Math.cos(5.794493116621174);
		cos[333] = Math.cos(5.811946409141117);
		cos[334] = Math.cos(5.829399701661061);
		cos[335] = Math.cos(5.8468529941810035);
		cos[336] = Math.cos(5.8643062867009474);
		cos[337] = Math.cos(5.88175957922089);
		cos[338] = Math.cos(5.899212871740834);
		cos[339] = Math.cos(5.916666164260777);
		cos[340] = Math.cos(5.934119456780721);
		cos[341] = Math.cos(5.951572749300663);
		cos[342] = Math.cos(5.969026041820607);
		cos[343] = Math.cos(5.986479334340551);
		cos[344] = Math.cos(6.003932626860493);
		cos[345] = Math.cos(6.021385919380437);
		cos[346] = Math.cos(6.03883921190038);
		cos[347] = Math.cos(6.056292504420323);
		cos[348] = Math.cos(6.073745796940266);
		cos[349] = Math.cos(6.09119908946021);
		cos[350] = Math.cos(6.108652381980153);
		cos[351] = Math.cos(6.126105674500097);
		cos[352] = Math.cos(6.14355896702004);
		cos[353] = Math.cos(6.161012259539983);
		cos[354] = Math.cos(6.178465552059927);
		cos[355] = Math.cos(6.19591884457987);
		cos[356] = Math.cos(6.213372137099814);
		cos[357] = Math.cos(6.230825429619756);
		cos[358] = Math.cos(6.2482787221397);
		// This is the last cosine slot. There is no entry for 360, so a full turn has to be looked
		// up as index 0, which holds the same exact 1.0.
		cos[359] = Math.cos(6.265732014659642);


		// sin is allocated only after all 360 cosines are set, so the two tables fill one after
		// the other, never interleaved. Both are complete before the constructor returns to
		// getInstance.
		sin = new double[360];
		// Math.sin(0.0) is exactly 0.0, so sin(0) is an exact zero, unlike the entry for 180
		// degrees, whose argument is only the double nearest a half turn.
		sin[0] = Math.sin(0.0);
		sin[1] = Math.sin(0.017453292519943295);
		sin[2] = Math.sin(0.03490658503988659);
		sin[3] = Math.sin(0.05235987755982988);
		sin[4] = Math.sin(0.06981317007977318);
		sin[5] = Math.sin(0.08726646259971647);
		sin[6] = Math.sin(0.10471975511965977);
		sin[7] = Math.sin(0.12217304763960307);
		sin[8] = Math.sin(0.13962634015954636);
		sin[9] = Math.sin(0.15707963267948966);
		sin[10] = Math.sin(0.17453292519943295);
		sin[11] = Math.sin(0.19198621771937624);
		sin[12] = Math.sin(0.20943951023931953);
		sin[13] = Math.sin(0.22689280275926285);
		sin[14] = Math.sin(0.24434609527920614);
		sin[15] = Math.sin(0.2617993877991494);
		sin[16] = Math.sin(0.2792526803190927);
		sin[17] = Math.sin(0.29670597283903605);
		sin[18] = Math.sin(0.3141592653589793);
		sin[19] = Math.sin(0.3316125578789226);
		sin[20] = Math.sin(0.3490658503988659);
		sin[21] = Math.sin(0.3665191429188092);
		sin[22] = Math.sin(0.3839724354387525);
		sin[23] = Math.sin(0.40142572795869574);
		sin[24] = Math.sin(0.41887902047863906);
		sin[25] = Math.sin(0.4363323129985824);
		sin[26] = Math.sin(0.4537856055185257);
		sin[27] = Math.sin(0.47123889803846897);
		sin[28] = Math.sin(0.4886921905584123);
		sin[29] = Math.sin(0.5061454830783556);
		// The argument is Math.PI/6, and Math.sin returns 0.49999999999999994, one unit in the
		// last place below 0.5, so sin(30) == 0.5 is false, just as cos(60) misses 0.5 from above.
		sin[30] = Math.sin(0.5235987755982988);
		sin[31] = Math.sin(0.5410520681182421);
		sin[32] = Math.sin(0.5585053606381855);
		sin[33] = Math.sin(0.5759586531581288);
		sin[34] = Math.sin(0.5934119456780721);
		sin[35] = Math.sin(0.6108652381980153);
		sin[36] = Math.sin(0.6283185307179586);
		sin[37] = Math.sin(0.6457718232379019);
		sin[38] = Math.sin(0.6632251157578452);
		sin[39] = Math.sin(0.6806784082777885);
		sin[40] = Math.sin(0.6981317007977318);
		sin[41] = Math.sin(0.715584993317675);
		sin[42] = Math.sin(0.7330382858376184);
		sin[43] = Math.sin(0.7504915783575616);
		sin[44] = Math.sin(0.767944870877505);
		// The argument is Math.PI/4, and the stored value is 0.7071067811865475, one unit below
		// the cosine kept for the same index.
		sin[45] = Math.sin(0.7853981633974483);
		sin[46] = Math.sin(0.8028514559173915);
		sin[47] = Math.sin(0.8203047484373349);
		sin[48] = Math.sin(0.8377580409572781);
		sin[49] = Math.sin(0.8552113334772214);
		sin[50] = Math.sin(0.8726646259971648);
		sin[51] = Math.sin(0.890117918517108);
		sin[52] = Math.sin(0.9075712110370514);
		sin[53] = Math.sin(0.9250245035569946);
		sin[54] = Math.sin(0.9424777960769379);
		sin[55] = Math.sin(0.9599310885968813);
		sin[56] = Math.sin(0.9773843811168246);
		sin[57] = Math.sin(0.9948376736367678);
		sin[58] = Math.sin(1.0122909661567112);
		sin[59] = Math.sin(1.0297442586766543);
		sin[60] = Math.sin(1.0471975511965976);
		sin[61] = Math.sin(1.064650843716541);
		sin[62] = Math.sin(1.0821041362364843);
		sin[63] = Math.sin(1.0995574287564276);
		sin[64] = Math.sin(1.117010721276371);
		sin[65] = Math.sin(1.1344640137963142);
		sin[66] = Math.sin(1.1519173063162575);
		sin[67] = Math.sin(1.1693705988362006);
		sin[68] = Math.sin(1.1868238913561442);
		sin[69] = Math.sin(1.2042771838760873);
		sin[70] = Math.sin(1.2217304763960306);
		sin[71] = Math.sin(1.239183768915974);
		sin[72] = Math.sin(1.2566370614359172);
		sin[73] = Math.sin(1.2740903539558606);
		sin[74] = Math.sin(1.2915436464758039);
		sin[75] = Math.sin(1.3089969389957472);
		sin[76] = Math.sin(1.3264502315156903);
		sin[77] = Math.sin(1.3439035240356338);
		sin[78] = Math.sin(1.361356816555577);
		sin[79] = Math.sin(1.3788101090755203);
		sin[80] = Math.sin(1.3962634015954636);
		sin[81] = Math.sin(1.413716694115407);
		sin[82] = Math.sin(1.43116998663535);
		sin[83] = Math.sin(1.4486232791552935);
		sin[84] = Math.sin(1.4660765716752369);
		sin[85] = Math.sin(1.4835298641951802);
		sin[86] = Math.sin(1.5009831567151233);
		sin[87] = Math.sin(1.5184364492350666);
		sin[88] = Math.sin(1.53588974175501);
		sin[89] = Math.sin(1.5533430342749535);
		// The argument is Math.PI/2, and Math.sin of it rounds to exactly 1.0, the largest value
		// in the sine table.
		sin[90] = Math.sin(1.5707963267948966);
		sin[91] = Math.sin(1.5882496193148399);
		sin[92] = Math.sin(1.605702911834783);
		sin[93] = Math.sin(1.6231562043547263);
		sin[94] = Math.sin(1.6406094968746698);
		sin[95] = Math.sin(1.6580627893946132);
		sin[96] = Math.sin(1.6755160819145563);
		sin[97] = Math.sin(1.6929693744344996);
		sin[98] = Math.sin(1.710422666954443);
		sin[99] = Math.sin(1.7278759594743864);
		sin[100] = Math.sin(1.7453292519943295);
		sin[101] = Math.sin(1.7627825445142729);
		sin[102] = Math.sin(1.780235837034216);
		sin[103] = Math.sin(1.7976891295541593);
		sin[104] = Math.sin(1.8151424220741028);
		sin[105] = Math.sin(1.8325957145940461);
		sin[106] = Math.sin(1.8500490071139892);
		sin[107] = Math.sin(1.8675022996339325);
		sin[108] = Math.sin(1.8849555921538759);
		sin[109] = Math.sin(1.902408884673819);
		sin[110] = Math.sin(1.9198621771937625);
		sin[111] = Math.sin(1.9373154697137058);
		sin[112] = Math.sin(1.9547687622336491);
		sin[113] = Math.sin(1.9722220547535922);
		sin[114] = Math.sin(1.9896753472735356);
		sin[115] = Math.sin(2.007128639793479);
		sin[116] = Math.sin(2.0245819323134224);
		sin[117] = Math.sin(2.0420352248333655);
		sin[118] = Math.sin(2.0594885173533086);
		sin[119] = Math.sin(2.076941809873252);
		sin[120] = Math.sin(2.0943951023931953);
		sin[121] = Math.sin(2.111848394913139);
		sin[122] = Math.sin(2.129301687433082);
		sin[123] = Math.sin(2.1467549799530254);
		sin[124] = Math.sin(2.1642082724729685);
		sin[125] = Math.sin(2.1816615649929116);
		sin[126] = Math.sin(2.199114857512855);
		sin[127] = Math.sin(2.2165681500327987);
		sin[128] = Math.sin(2.234021442552742);
		sin[129] = Math.sin(2.251474735072685);
		sin[130] = Math.sin(2.2689280275926285);
		sin[131] = Math.sin(2.286381320112572);
		sin[132] = Math.sin(2.303834612632515);
		sin[133] = Math.sin(2.321287905152458);
		sin[134] = Math.sin(2.3387411976724013);
		sin[135] = Math.sin(2.356194490192345);
		sin[136] = Math.sin(2.3736477827122884);
		sin[137] = Math.sin(2.3911010752322315);
		sin[138] = Math.sin(2.4085543677521746);
		sin[139] = Math.sin(2.426007660272118);
		sin[140] = Math.sin(2.443460952792061);
		sin[141] = Math.sin(2.4609142453120043);
		sin[142] = Math.sin(2.478367537831948);
		sin[143] = Math.sin(2.4958208303518914);
		sin[144] = Math.sin(2.5132741228718345);
		sin[145] = Math.sin(2.5307274153917776);
		sin[146] = Math.sin(2.548180707911721);
		sin[147] = Math.sin(2.5656340004316647);
		sin[148] = Math.sin(2.5830872929516078);
		sin[149] = Math.sin(2.600540585471551);
		sin[150] = Math.sin(2.6179938779914944);
		sin[151] = Math.sin(2.6354471705114375);
		sin[152] = Math.sin(2.6529004630313806);
		sin[153] = Math.sin(2.670353755551324);
		sin[154] = Math.sin(2.6878070480712677);
		sin[155] = Math.sin(2.705260340591211);
		sin[156] = Math.sin(2.722713633111154);
		sin[157] = Math.sin(2.740166925631097);
		sin[158] = Math.sin(2.7576202181510405);
		sin[159] = Math.sin(2.775073510670984);
		sin[160] = Math.sin(2.792526803190927);
		sin[161] = Math.sin(2.8099800957108703);
		sin[162] = Math.sin(2.827433388230814);
		sin[163] = Math.sin(2.844886680750757);
		sin[164] = Math.sin(2.8623399732707);
		sin[165] = Math.sin(2.8797932657906435);
		sin[166] = Math.sin(2.897246558310587);
		sin[167] = Math.sin(2.9146998508305306);
		sin[168] = Math.sin(2.9321531433504737);
		sin[169] = Math.sin(2.949606435870417);
		sin[170] = Math.sin(2.9670597283903604);
		sin[171] = Math.sin(2.9845130209103035);
		sin[172] = Math.sin(3.0019663134302466);
		sin[173] = Math.sin(3.01941960595019);
		sin[174] = Math.sin(3.036872898470133);
		sin[175] = Math.sin(3.0543261909900763);
		sin[176] = Math.sin(3.07177948351002);
		sin[177] = Math.sin(3.0892327760299634);
		sin[178] = Math.sin(3.106686068549907);
		sin[179] = Math.sin(3.12413936106985);
		// The argument is Math.PI, which falls short of the true half turn by a tiny amount.
		// Math.sin of it is 1.2246467991473532E-16, a small positive number, not 0, so this slot
		// still counts as positive.
		sin[180] = Math.sin(3.141592653589793);
		// From this index through 359, each sine is negative, because the angles lie past the half
		// turn and before the full turn.
		sin[181] = Math.sin(3.159045946109736);
		sin[182] = Math.sin(3.1764992386296798);
		sin[183] = Math.sin(3.193952531149623);
		sin[184] = Math.sin(3.211405823669566);
		sin[185] = Math.sin(3.2288591161895095);
		sin[186] = Math.sin(3.2463124087094526);
		sin[187] = Math.sin(3.2637657012293966);
		sin[188] = Math.sin(3.2812189937493397);
		sin[189] = Math.sin(3.2986722862692828);
		sin[190] = Math.sin(3.3161255787892263);
		sin[191] = Math.sin(3.3335788713091694);
		sin[192] = Math.sin(3.3510321638291125);
		sin[193] = Math.sin(3.368485456349056);
		sin[194] = Math.sin(3.385938748868999);
		sin[195] = Math.sin(3.4033920413889422);
		sin[196] = Math.sin(3.420845333908886);
		sin[197] = Math.sin(3.438298626428829);
		sin[198] = Math.sin(3.455751918948773);
		sin[199] = Math.sin(3.473205211468716);
		sin[200] = Math.sin(3.490658503988659);
		sin[201] = Math.sin(3.5081117965086026);
		sin[202] = Math.sin(3.5255650890285457);
		sin[203] = Math.sin(3.543018381548489);
		sin[204] = Math.sin(3.560471674068432);
		sin[205] = Math.sin(3.5779249665883754);
		sin[206] = Math.sin(3.5953782591083185);
		sin[207] = Math.sin(3.6128315516282616);
		sin[208] = Math.sin(3.6302848441482056);
		sin[209] = Math.sin(3.6477381366681487);
		sin[210] = Math.sin(3.6651914291880923);
		sin[211] = Math.sin(3.6826447217080354);
		sin[212] = Math.sin(3.7000980142279785);
		sin[213] = Math.sin(3.717551306747922);
		sin[214] = Math.sin(3.735004599267865);
		sin[215] = Math.sin(3.752457891787808);
		sin[216] = Math.sin(3.7699111843077517);
		sin[217] = Math.sin(3.787364476827695);
		sin[218] = Math.sin(3.804817769347638);
		sin[219] = Math.sin(3.822271061867582);
		sin[220] = Math.sin(3.839724354387525);
		sin[221] = Math.sin(3.8571776469074686);
		sin[222] = Math.sin(3.8746309394274117);
		sin[223] = Math.sin(3.8920842319473548);
		sin[224] = Math.sin(3.9095375244672983);
		sin[225] = Math.sin(3.9269908169872414);
		sin[226] = Math.sin(3.9444441095071845);
		sin[227] = Math.sin(3.9618974020271276);
		sin[228] = Math.sin(3.979350694547071);
		sin[229] = Math.sin(3.9968039870670142);
		sin[230] = Math.sin(4.014257279586958);
		sin[231] = Math.sin(4.031710572106902);
		sin[232] = Math.sin(4.049163864626845);
		sin[233] = Math.sin(4.066617157146788);
		sin[234] = Math.sin(4.084070449666731);
		sin[235] = Math.sin(4.101523742186674);
		sin[236] = Math.sin(4.118977034706617);
		sin[237] = Math.sin(4.136430327226561);
		sin[238] = Math.sin(4.153883619746504);
		sin[239] = Math.sin(4.171336912266447);
		sin[240] = Math.sin(4.1887902047863905);
		sin[241] = Math.sin(4.2062434973063345);
		sin[242] = Math.sin(4.223696789826278);
		sin[243] = Math.sin(4.241150082346221);
		sin[244] = Math.sin(4.258603374866164);
		sin[245] = Math.sin(4.276056667386107);
		sin[246] = Math.sin(4.293509959906051);
		sin[247] = Math.sin(4.310963252425994);
		sin[248] = Math.sin(4.328416544945937);
		sin[249] = Math.sin(4.34586983746588);
		sin[250] = Math.sin(4.363323129985823);
		sin[251] = Math.sin(4.380776422505767);
		sin[252] = Math.sin(4.39822971502571);
		sin[253] = Math.sin(4.4156830075456535);
		sin[254] = Math.sin(4.4331363000655974);
		sin[255] = Math.sin(4.4505895925855405);
		sin[256] = Math.sin(4.468042885105484);
		sin[257] = Math.sin(4.485496177625427);
		sin[258] = Math.sin(4.50294947014537);
		sin[259] = Math.sin(4.520402762665313);
		sin[260] = Math.sin(4.537856055185257);
		sin[261] = Math.sin(4.5553093477052);
		sin[262] = Math.sin(4.572762640225144);
		sin[263] = Math.sin(4.590215932745087);
		sin[264] = Math.sin(4.60766922526503);
		sin[265] = Math.sin(4.625122517784973);
		sin[266] = Math.sin(4.642575810304916);
		sin[267] = Math.sin(4.6600291028248595);
		sin[268] = Math.sin(4.677482395344803);
		sin[269] = Math.sin(4.694935687864747);
		// The argument is the double nearest three quarter turns, and Math.sin of it rounds to
		// exactly -1.0, the lowest value in the sine table.
		sin[270] = Math.sin(4.71238898038469);
		sin[271] = Math.sin(4.729842272904633);
		sin[272] = Math.sin(4.747295565424577);
		sin[273] = Math.sin(4.76474885794452);
		sin[274] = Math.sin(4.782202150464463);
		sin[275] = Math.sin(4.799655442984406);
		sin[276] = Math.sin(4.817108735504349);
		sin[277] = Math.sin(4.834562028024293);
		sin[278] = Math.sin(4.852015320544236);
		sin[279] = Math.sin(4.869468613064179);
		sin[280] = Math.sin(4.886921905584122);
		sin[281] = Math.sin(4.9043751981040655);
		sin[282] = Math.sin(4.921828490624009);
		sin[283] = Math.sin(4.939281783143953);
		sin[284] = Math.sin(4.956735075663896);
		sin[285] = Math.sin(4.97418836818384);
		sin[286] = Math.sin(4.991641660703783);
		sin[287] = Math.sin(5.009094953223726);
		sin[288] = Math.sin(5.026548245743669);
		sin[289] = Math.sin(5.044001538263612);
		sin[290] = Math.sin(5.061454830783555);
		sin[291] = Math.sin(5.078908123303498);
		sin[292] = Math.sin(5.096361415823442);
		sin[293] = Math.sin(5.113814708343385);
		sin[294] = Math.sin(5.131268000863329);
		sin[295] = Math.sin(5.1487212933832724);
		sin[296] = Math.sin(5.1661745859032155);
		sin[297] = Math.sin(5.183627878423159);
		sin[298] = Math.sin(5.201081170943102);
		sin[299] = Math.sin(5.218534463463045);
		// This entry is about -0.866, the negative of the value at index 60 for cosine's partner
		// angle, since sine is odd about a full turn: sin[360 - d] is close to -sin[d].
		sin[300] = Math.sin(5.235987755982989);
		sin[301] = Math.sin(5.253441048502932);
		sin[302] = Math.sin(5.270894341022875);
		sin[303] = Math.sin(5.288347633542818);
		sin[304] = Math.sin(5.305800926062761);
		sin[305] = Math.sin(5.323254218582705);
		sin[306] = Math.sin(5.340707511102648);
		sin[307] = Math.sin(5.358160803622591);
		sin[308] = Math.sin(5.375614096142535);
		sin[309] = Math.sin(5.3930673886624785);
		sin[310] = Math.sin(5.410520681182422);
		sin[311] = Math.sin(5.427973973702365);
		sin[312] = Math.sin(5.445427266222308);
		sin[313] = Math.sin(5.462880558742251);
		sin[314] = Math.sin(5.480333851262194);
		sin[315] = Math.sin(5.497787143782138);
		sin[316] = Math.sin(5.515240436302081);
		sin[317] = Math.sin(5.532693728822025);
		sin[318] = Math.sin(5.550147021341968);
		sin[319] = Math.sin(5.567600313861911);
		sin[320] = Math.sin(5.585053606381854);
		sin[321] = Math.sin(5.602506898901797);
		sin[322] = Math.sin(5.6199601914217405);
		sin[323] = Math.sin(5.6374134839416845);
		sin[324] = Math.sin(5.654866776461628);
		sin[325] = Math.sin(5.672320068981571);
		sin[326] = Math.sin(5.689773361501514);
		sin[327] = Math.sin(5.707226654021458);
		sin[328] = Math.sin(5.7246799465414);
		sin[329] = Math.sin(5.742133239061344);
		sin[330] = Math.sin(5.759586531581287);
		sin[331] = Math.sin(5.777039824101231);
		sin[332] = Math.sin(5.794493116621174);
		sin[333] = Math.sin(5.811946409141117);
		sin[334] = Math.sin(5.829399701661061);
		sin[335] = Math.sin(5.8468529941810035);
		sin[336] = Math.sin(5.8643062867009474);
		sin[337] = Math.sin(5.88175957922089);
		sin[338] = Math.sin(5.899212871740834);
		sin[339] = Math.sin(5.916666164260777);
		sin[340] = Math.sin(5.934119456780721);
		sin[341] = Math.sin(5.951572749300663);
		sin[342] = Math.sin(5.969026041820607);
		sin[343] = Math.sin(5.986479334340551);
		sin[344] = Math.sin(6.003932626860493);
		sin[345] = Math.sin(6.021385919380437);
		sin[346] = Math.sin(6.03883921190038);
		sin[347] = Math.sin(6.056292504420323);
		sin[348] = Math.sin(6.073745796940266);
		sin[349] = Math.sin(6.09119908946021);
		sin[350] = Math.sin(6.108652381980153);
		sin[351] = Math.sin(6.126105674500097);
		sin[352] = Math.sin(6.14355896702004);
		sin[353] = Math.sin(6.161012259539983);
		sin[354] = Math.sin(6.178465552059927);
		sin[355] = Math.sin(6.19591884457987);
		sin[356] = Math.sin(6.213372137099814);
		sin[357] = Math.sin(6.230825429619756);
		sin[358] = Math.sin(6.2482787221397);
		// This is the final entry. The highest valid index for both tables is 359, matching their
		// length of 360, and this slot holds about -0.01745, the negative of the value at index 1.
		sin[359] = Math.sin(6.265732014659642);

	}
}
