/*
 * Defines a fixed table of numbers and nothing else: 345 named int constants with values from 0 to
 * 64, then 130 named int arrays. Array elements fall into two bands, one near 16.84 million and
 * one near 2.13 billion, and the larger band stays below Integer.MAX_VALUE (2147483647). Every
 * member is a public static final field, so callers read values by name and need no setup or call
 * order beyond class initialization. The scalar constants are compile-time constants that the Java
 * compiler copies into each class that reads them. Each array is one object, built when this class
 * is initialized and shared by every reader.
 */
package app.resources;

/**
 * The class is final, so it cannot be subclassed. With no declared constructor, Java still
 * supplies a public no-argument one, but an instance holds nothing because every field is static.
 */
public final class ResourceIds {
    /**
     * As a static final int with a literal value, this is a compile-time constant: javac writes 17
     * directly into every class that reads RES_ID_1. If a value here changes, each class that uses
     * it must be recompiled, or it keeps the old number.
     */
    public static final int RES_ID_1 = 17;
    public static final int RES_ID_2 = 13;
    public static final int RES_ID_3 = 2;
    /**
     * Many constants share the value 0. RES_ID_10, RES_ID_12, RES_ID_13, RES_ID_14 and RES_ID_16
     * follow within a few lines. At run time, a 0 cannot show which of these names produced it, so
     * none of them works as a unique key.
     */
    public static final int RES_ID_4 = 0;
    public static final int RES_ID_5 = 50;
    public static final int RES_ID_6 = 18;
    public static final int RES_ID_7 = 14;
    public static final int RES_ID_8 = 51;
    public static final int RES_ID_9 = 19;
    public static final int RES_ID_10 = 0;
    public static final int RES_ID_11 = 15;
    public static final int RES_ID_12 = 0;
    public static final int RES_ID_13 = 0;
    public static final int RES_ID_14 = 0;
    public static final int RES_ID_15 = 52;
    public static final int RES_ID_16 = 0;
    public static final int RES_ID_17 = 20;
    public static final int RES_ID_18 = 1;
    public static final int RES_ID_19 = 16;
    public static final int RES_ID_20 = 1;
    public static final int RES_ID_21 = 1;
    public static final int RES_ID_22 = 53;
    public static final int RES_ID_23 = 1;
    public static final int RES_ID_24 = 21;
    public static final int RES_ID_25 = 19;
    public static final int RES_ID_26 = 2;
    public static final int RES_ID_27 = 0;
    public static final int RES_ID_28 = 2;
    public static final int RES_ID_29 = 54;
    public static final int RES_ID_30 = 2;
    public static final int RES_ID_31 = 22;
    public static final int RES_ID_32 = 20;
    public static final int RES_ID_33 = 0;
    public static final int RES_ID_34 = 3;
    /**
     * RES_ID_5, RES_ID_8, RES_ID_15, RES_ID_22 and RES_ID_29 hold 50 through 54 in turn, and this
     * value then jumps to 57. No constant in the class holds 55 or 56, so code must not treat the
     * scalar values as a gapless range.
     */
    public static final int RES_ID_35 = 57;
    public static final int RES_ID_36 = 3;
    public static final int RES_ID_37 = 23;
    public static final int RES_ID_38 = 0;
    public static final int RES_ID_39 = 4;
    public static final int RES_ID_40 = 58;
    public static final int RES_ID_41 = 4;
    public static final int RES_ID_42 = 24;
    public static final int RES_ID_43 = 0;
    public static final int RES_ID_44 = 0;
    public static final int RES_ID_45 = 0;
    public static final int RES_ID_46 = 0;
    public static final int RES_ID_47 = 5;
    public static final int RES_ID_48 = 59;
    public static final int RES_ID_49 = 5;
    public static final int RES_ID_50 = 25;
    public static final int RES_ID_51 = 0;
    /**
     * RES_ID_52 through RES_ID_55 all equal 1, and RES_ID_61 through RES_ID_64 all equal 2 a few
     * lines further down. Because inlined values are identical, swapping one name for another
     * within either run leaves the compiled result unchanged.
     */
    public static final int RES_ID_52 = 1;
    public static final int RES_ID_53 = 1;
    public static final int RES_ID_54 = 1;
    public static final int RES_ID_55 = 1;
    public static final int RES_ID_56 = 6;
    public static final int RES_ID_57 = 60;
    public static final int RES_ID_58 = 6;
    public static final int RES_ID_59 = 26;
    public static final int RES_ID_60 = 1;
    public static final int RES_ID_61 = 2;
    public static final int RES_ID_62 = 2;
    public static final int RES_ID_63 = 2;
    public static final int RES_ID_64 = 2;
    public static final int RES_ID_65 = 7;
    public static final int RES_ID_66 = 61;
    public static final int RES_ID_67 = 27;
    public static final int RES_ID_68 = 3;
    public static final int RES_ID_69 = 8;
    public static final int RES_ID_70 = 62;
    public static final int RES_ID_71 = 28;
    public static final int RES_ID_72 = 1;
    public static final int RES_ID_73 = 4;
    public static final int RES_ID_74 = 0;
    public static final int RES_ID_75 = 9;
    public static final int RES_ID_76 = 63;
    public static final int RES_ID_77 = 29;
    public static final int RES_ID_78 = 2;
    public static final int RES_ID_79 = 5;
    public static final int RES_ID_80 = 1;
    public static final int RES_ID_81 = 10;
    /**
     * 64 is the largest scalar value in the class; every RES_ID_ constant lies between 0 and 64
     * inclusive.
     */
    public static final int RES_ID_82 = 64;
    public static final int RES_ID_83 = 30;
    public static final int RES_ID_84 = 0;
    public static final int RES_ID_85 = 3;
    public static final int RES_ID_86 = 6;
    public static final int RES_ID_87 = 2;
    public static final int RES_ID_88 = 11;
    public static final int RES_ID_89 = 0;
    public static final int RES_ID_90 = 31;
    public static final int RES_ID_91 = 1;
    public static final int RES_ID_92 = 4;
    public static final int RES_ID_93 = 7;
    public static final int RES_ID_94 = 3;
    public static final int RES_ID_95 = 12;
    public static final int RES_ID_96 = 0;
    public static final int RES_ID_97 = 1;
    public static final int RES_ID_98 = 32;
    public static final int RES_ID_99 = 2;
    public static final int RES_ID_100 = 6;
    public static final int RES_ID_101 = 8;
    public static final int RES_ID_102 = 4;
    public static final int RES_ID_103 = 13;
    public static final int RES_ID_104 = 1;
    public static final int RES_ID_105 = 2;
    public static final int RES_ID_106 = 33;
    public static final int RES_ID_107 = 7;
    public static final int RES_ID_108 = 9;
    public static final int RES_ID_109 = 5;
    public static final int RES_ID_110 = 14;
    public static final int RES_ID_111 = 2;
    public static final int RES_ID_112 = 3;
    public static final int RES_ID_113 = 34;
    public static final int RES_ID_114 = 8;
    public static final int RES_ID_115 = 6;
    public static final int RES_ID_116 = 15;
    public static final int RES_ID_117 = 4;
    public static final int RES_ID_118 = 35;
    public static final int RES_ID_119 = 9;
    public static final int RES_ID_120 = 7;
    public static final int RES_ID_121 = 16;
    public static final int RES_ID_122 = 5;
    public static final int RES_ID_123 = 36;
    public static final int RES_ID_124 = 0;
    public static final int RES_ID_125 = 8;
    public static final int RES_ID_126 = 17;
    public static final int RES_ID_127 = 0;
    public static final int RES_ID_128 = 6;
    public static final int RES_ID_129 = 37;
    public static final int RES_ID_130 = 0;
    public static final int RES_ID_131 = 2;
    public static final int RES_ID_132 = 9;
    public static final int RES_ID_133 = 18;
    public static final int RES_ID_134 = 1;
    public static final int RES_ID_135 = 7;
    public static final int RES_ID_136 = 39;
    public static final int RES_ID_137 = 1;
    public static final int RES_ID_138 = 3;
    public static final int RES_ID_139 = 10;
    public static final int RES_ID_140 = 19;
    public static final int RES_ID_141 = 2;
    public static final int RES_ID_142 = 8;
    public static final int RES_ID_143 = 40;
    public static final int RES_ID_144 = 2;
    public static final int RES_ID_145 = 0;
    public static final int RES_ID_146 = 4;
    public static final int RES_ID_147 = 11;
    public static final int RES_ID_148 = 20;
    public static final int RES_ID_149 = 3;
    public static final int RES_ID_150 = 9;
    public static final int RES_ID_151 = 41;
    public static final int RES_ID_152 = 3;
    public static final int RES_ID_153 = 1;
    public static final int RES_ID_154 = 5;
    public static final int RES_ID_155 = 12;
    public static final int RES_ID_156 = 21;
    public static final int RES_ID_157 = 4;
    public static final int RES_ID_158 = 10;
    public static final int RES_ID_159 = 4;
    public static final int RES_ID_160 = 2;
    public static final int RES_ID_161 = 6;
    public static final int RES_ID_162 = 13;
    public static final int RES_ID_163 = 22;
    public static final int RES_ID_164 = 5;
    public static final int RES_ID_165 = 11;
    public static final int RES_ID_166 = 0;
    public static final int RES_ID_167 = 5;
    public static final int RES_ID_168 = 3;
    public static final int RES_ID_169 = 7;
    public static final int RES_ID_170 = 14;
    public static final int RES_ID_171 = 23;
    public static final int RES_ID_172 = 6;
    public static final int RES_ID_173 = 12;
    public static final int RES_ID_174 = 1;
    public static final int RES_ID_175 = 6;
    public static final int RES_ID_176 = 4;
    public static final int RES_ID_177 = 8;
    public static final int RES_ID_178 = 15;
    public static final int RES_ID_179 = 24;
    public static final int RES_ID_180 = 13;
    public static final int RES_ID_181 = 2;
    public static final int RES_ID_182 = 7;
    public static final int RES_ID_183 = 5;
    public static final int RES_ID_184 = 9;
    public static final int RES_ID_185 = 16;
    public static final int RES_ID_186 = 25;
    public static final int RES_ID_187 = 14;
    public static final int RES_ID_188 = 3;
    public static final int RES_ID_189 = 8;
    public static final int RES_ID_190 = 6;
    public static final int RES_ID_191 = 10;
    public static final int RES_ID_192 = 17;
    public static final int RES_ID_193 = 26;
    public static final int RES_ID_194 = 15;
    public static final int RES_ID_195 = 4;
    public static final int RES_ID_196 = 9;
    public static final int RES_ID_197 = 7;
    public static final int RES_ID_198 = 11;
    public static final int RES_ID_199 = 18;
    public static final int RES_ID_200 = 27;
    public static final int RES_ID_201 = 16;
    public static final int RES_ID_202 = 5;
    public static final int RES_ID_203 = 8;
    public static final int RES_ID_204 = 12;
    public static final int RES_ID_205 = 19;
    public static final int RES_ID_206 = 28;
    public static final int RES_ID_207 = 6;
    public static final int RES_ID_208 = 0;
    public static final int RES_ID_209 = 0;
    public static final int RES_ID_210 = 9;
    public static final int RES_ID_211 = 13;
    public static final int RES_ID_212 = 20;
    public static final int RES_ID_213 = 29;
    public static final int RES_ID_214 = 1;
    public static final int RES_ID_215 = 1;
    public static final int RES_ID_216 = 10;
    public static final int RES_ID_217 = 14;
    public static final int RES_ID_218 = 21;
    public static final int RES_ID_219 = 30;
    public static final int RES_ID_220 = 3;
    public static final int RES_ID_221 = 2;
    public static final int RES_ID_222 = 2;
    public static final int RES_ID_223 = 11;
    public static final int RES_ID_224 = 15;
    public static final int RES_ID_225 = 22;
    public static final int RES_ID_226 = 31;
    public static final int RES_ID_227 = 0;
    public static final int RES_ID_228 = 3;
    public static final int RES_ID_229 = 3;
    public static final int RES_ID_230 = 12;
    public static final int RES_ID_231 = 16;
    public static final int RES_ID_232 = 23;
    public static final int RES_ID_233 = 32;
    public static final int RES_ID_234 = 0;
    public static final int RES_ID_235 = 1;
    public static final int RES_ID_236 = 4;
    public static final int RES_ID_237 = 13;
    public static final int RES_ID_238 = 17;
    public static final int RES_ID_239 = 24;
    public static final int RES_ID_240 = 33;
    public static final int RES_ID_241 = 1;
    public static final int RES_ID_242 = 5;
    public static final int RES_ID_243 = 14;
    public static final int RES_ID_244 = 18;
    public static final int RES_ID_245 = 25;
    public static final int RES_ID_246 = 34;
    public static final int RES_ID_247 = 0;
    public static final int RES_ID_248 = 2;
    public static final int RES_ID_249 = 0;
    public static final int RES_ID_250 = 0;
    public static final int RES_ID_251 = 6;
    public static final int RES_ID_252 = 15;
    public static final int RES_ID_253 = 19;
    public static final int RES_ID_254 = 35;
    public static final int RES_ID_255 = 1;
    public static final int RES_ID_256 = 3;
    public static final int RES_ID_257 = 1;
    public static final int RES_ID_258 = 10;
    public static final int RES_ID_259 = 16;
    public static final int RES_ID_260 = 20;
    public static final int RES_ID_261 = 0;
    public static final int RES_ID_262 = 36;
    public static final int RES_ID_263 = 2;
    public static final int RES_ID_264 = 4;
    public static final int RES_ID_265 = 2;
    public static final int RES_ID_266 = 0;
    public static final int RES_ID_267 = 11;
    public static final int RES_ID_268 = 17;
    public static final int RES_ID_269 = 21;
    public static final int RES_ID_270 = 1;
    public static final int RES_ID_271 = 37;
    public static final int RES_ID_272 = 3;
    public static final int RES_ID_273 = 5;
    public static final int RES_ID_274 = 1;
    public static final int RES_ID_275 = 18;
    public static final int RES_ID_276 = 2;
    public static final int RES_ID_277 = 38;
    public static final int RES_ID_278 = 4;
    public static final int RES_ID_279 = 6;
    public static final int RES_ID_280 = 2;
    public static final int RES_ID_281 = 0;
    public static final int RES_ID_282 = 19;
    public static final int RES_ID_283 = 3;
    public static final int RES_ID_284 = 39;
    public static final int RES_ID_285 = 5;
    public static final int RES_ID_286 = 7;
    public static final int RES_ID_287 = 3;
    public static final int RES_ID_288 = 1;
    public static final int RES_ID_289 = 20;
    public static final int RES_ID_290 = 0;
    public static final int RES_ID_291 = 4;
    public static final int RES_ID_292 = 40;
    public static final int RES_ID_293 = 6;
    public static final int RES_ID_294 = 8;
    public static final int RES_ID_295 = 4;
    public static final int RES_ID_296 = 1;
    public static final int RES_ID_297 = 5;
    public static final int RES_ID_298 = 41;
    public static final int RES_ID_299 = 7;
    public static final int RES_ID_300 = 9;
    public static final int RES_ID_301 = 5;
    public static final int RES_ID_302 = 0;
    public static final int RES_ID_303 = 2;
    public static final int RES_ID_304 = 6;
    public static final int RES_ID_305 = 42;
    public static final int RES_ID_306 = 10;
    public static final int RES_ID_307 = 6;
    public static final int RES_ID_308 = 1;
    public static final int RES_ID_309 = 3;
    public static final int RES_ID_310 = 7;
    public static final int RES_ID_311 = 43;
    public static final int RES_ID_312 = 11;
    public static final int RES_ID_313 = 7;
    public static final int RES_ID_314 = 4;
    public static final int RES_ID_315 = 8;
    public static final int RES_ID_316 = 44;
    public static final int RES_ID_317 = 0;
    public static final int RES_ID_318 = 12;
    public static final int RES_ID_319 = 8;
    public static final int RES_ID_320 = 0;
    public static final int RES_ID_321 = 5;
    public static final int RES_ID_322 = 9;
    public static final int RES_ID_323 = 45;
    public static final int RES_ID_324 = 1;
    public static final int RES_ID_325 = 13;
    public static final int RES_ID_326 = 9;
    public static final int RES_ID_327 = 1;
    public static final int RES_ID_328 = 6;
    public static final int RES_ID_329 = 10;
    public static final int RES_ID_330 = 46;
    public static final int RES_ID_331 = 14;
    public static final int RES_ID_332 = 10;
    public static final int RES_ID_333 = 0;
    public static final int RES_ID_334 = 7;
    public static final int RES_ID_335 = 12;
    public static final int RES_ID_336 = 47;
    public static final int RES_ID_337 = 15;
    public static final int RES_ID_338 = 11;
    public static final int RES_ID_339 = 0;
    public static final int RES_ID_340 = 14;
    public static final int RES_ID_341 = 48;
    public static final int RES_ID_342 = 16;
    public static final int RES_ID_343 = 12;
    public static final int RES_ID_344 = 1;
    /**
     * RES_ID_336, RES_ID_341 and this constant hold 47, 48 and 49. They are the last steps of a
     * run that rises by one every few constants, starting from 36 at RES_ID_262 (RES_ID_271 is 37,
     * RES_ID_277 is 38, and so on).
     */
    public static final int RES_ID_345 = 49;
    /**
     * The 29 elements are all in the high band and strictly ascending, so valid indices are 0 to
     * 28. Final fixes the reference, not the contents: a write such as RES_IDS_1[0] = 5 from any
     * class is seen by every other reader of this loaded class. Five of RES_IDS_5's six values
     * also appear here.
     */
    public static final int[] RES_IDS_1 = {2130903113, 2130903126, 2130903127, 2130903326, 2130903327, 2130903328,
            2130903329, 2130903330, 2130903331, 2130903402, 2130903432, 2130903433, 2130903465, 2130903566,
            2130903573, 2130903581, 2130903582, 2130903585, 2130903617, 2130903643, 2130903778, 2130903892,
            2130903963, 2130903983, 2130903984, 2130904132, 2130904136, 2130904269, 2130904281};
    /**
     * One element. The same value is the first element of RES_IDS_40 and of RES_IDS_62.
     */
    public static final int[] RES_IDS_2 = {16842931};
    /**
     * One element, equal to the first element of RES_IDS_25.
     */
    public static final int[] RES_IDS_3 = {16843071};
    /**
     * An empty array of length 0. A for-each loop over it runs zero times, and any index, even
     * RES_IDS_4[0], throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] RES_IDS_4 = new int[0];
    /**
     * Six values. 2130903113, 2130903126, 2130903566, 2130904136 and 2130904281 also appear in
     * RES_IDS_1; 2130903286 does not.
     */
    public static final int[] RES_IDS_5 = {2130903113, 2130903126, 2130903286, 2130903566, 2130904136, 2130904281};
    public static final int[] RES_IDS_6 = {2130903491, 2130903623};
    /**
     * Eight elements: one low-band value first, then seven high-band values, in ascending order
     * across the whole array.
     */
    public static final int[] RES_IDS_7 = {16842994, 2130903184, 2130903185, 2130903766, 2130903767, 2130903884,
            2130904067, 2130904077};
    /**
     * Same six values in the same order as RES_IDS_111, but a separate array object. RES_IDS_8 ==
     * RES_IDS_111 is false while java.util.Arrays.equals on them is true, and writing into one
     * leaves the other unchanged.
     */
    public static final int[] RES_IDS_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 recurs in RES_IDS_10 (first element) and in RES_IDS_112, where it is the sole
     * element.
     */
    public static final int[] RES_IDS_9 = {16842960, 16843161};
    public static final int[] RES_IDS_10 = {16843161, 16843849, 16843850, 16843851};
    /**
     * Eight elements: three low-band values, then five high-band ones. 2130903465 here is a value
     * that also appears in RES_IDS_1, 21, 43, 45, 68, 89, 91 and 108.
     */
    public static final int[] RES_IDS_11 = {16842964, 16843919, 16844096, 2130903465, 2130903492, 2130903756,
            2130903757, 2130904114};
    /**
     * Four values from 2130904107 to 2130904111 with 2130904109 skipped. That value appears in
     * RES_IDS_72 instead, so a lookup for it here misses.
     */
    public static final int[] RES_IDS_12 = {2130904107, 2130904108, 2130904110, 2130904111};
    public static final int[] RES_IDS_13 = {2130903753, 2130903754};
    public static final int[] RES_IDS_14 = {16843033, 2130904097, 2130904266, 2130904268};
    public static final int[] RES_IDS_15 = {16843074, 2130904244, 2130904245, 2130904246};
    /**
     * Seven elements, all in the low band.
     */
    public static final int[] RES_IDS_16 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 21 elements, indices 0 to 20. The high-band values 2130903542, 2130903551, 2130904186 and
     * 2130904220 here are also the last four elements of RES_IDS_118.
     */
    public static final int[] RES_IDS_17 = {16842804, 2130903106, 2130903107, 2130903108, 2130903109, 2130903110,
            2130903442, 2130903443, 2130903444, 2130903445, 2130903447, 2130903448, 2130903449, 2130903450,
            2130903519, 2130903542, 2130903551, 2130903678, 2130903759, 2130904186, 2130904220};
    /**
     * 125 elements, indices 0 to 124: two low-band values, then 123 high-band values in ascending
     * order. The run from 2130903043 to 2130903077 has gaps. 2130903056, 2130903074 and 2130903076
     * are absent here but present in RES_IDS_81, and 2130903075 is in RES_IDS_108.
     */
    public static final int[] RES_IDS_18 = {16842839, 16842926, 2130903043, 2130903044, 2130903045, 2130903046,
            2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054,
            2130903055, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
            2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071,
            2130903072, 2130903073, 2130903077, 2130903081, 2130903082, 2130903083, 2130903084, 2130903105,
            2130903157, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903187, 2130903188,
            2130903222, 2130903231, 2130903294, 2130903295, 2130903296, 2130903297, 2130903298, 2130903299,
            2130903300, 2130903307, 2130903308, 2130903315, 2130903341, 2130903423, 2130903428, 2130903429,
            2130903434, 2130903436, 2130903454, 2130903455, 2130903458, 2130903459, 2130903461, 2130903581,
            2130903605, 2130903762, 2130903763, 2130903764, 2130903765, 2130903768, 2130903769, 2130903770,
            2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903931, 2130903932,
            2130903933, 2130903962, 2130903964, 2130904002, 2130904004, 2130904005, 2130904006, 2130904039,
            2130904042, 2130904044, 2130904045, 2130904088, 2130904089, 2130904149, 2130904197, 2130904199,
            2130904200, 2130904201, 2130904203, 2130904204, 2130904205, 2130904206, 2130904214, 2130904215,
            2130904283, 2130904284, 2130904285, 2130904286, 2130904334, 2130904349, 2130904350, 2130904351,
            2130904352, 2130904353, 2130904354, 2130904355, 2130904356, 2130904357, 2130904358};
    /**
     * Seven elements, all in the high band.
     */
    public static final int[] RES_IDS_19 = {2130903114, 2130903130, 2130903132, 2130903583, 2130903831, 2130903905,
            2130904331};
    /**
     * Nine elements: one low-band value, then eight high-band values.
     */
    public static final int[] RES_IDS_20 = {16843065, 2130903571, 2130903618, 2130903844, 2130904059, 2130904061,
            2130904294, 2130904297, 2130904299};
    /**
     * 11 elements. Its last three, 2130903924, 2130903926 and 2130903927, also appear in
     * RES_IDS_23 and RES_IDS_54.
     */
    public static final int[] RES_IDS_21 = {2130903128, 2130903465, 2130903504, 2130903505, 2130903506, 2130903507,
            2130903508, 2130903574, 2130903924, 2130903926, 2130903927};
    /**
     * One element.
     */
    public static final int[] RES_IDS_22 = {2130903638};
    /**
     * 18 elements: two low-band values, then 16 high-band values. Every value of RES_IDS_54
     * appears here, and the closing pair 2130904051, 2130904054 equals the whole of RES_IDS_75.
     */
    public static final int[] RES_IDS_23 = {16843039, 16843840, 2130903128, 2130903140, 2130903141, 2130903142,
            2130903143, 2130903144, 2130903146, 2130903147, 2130903148, 2130903558, 2130903924, 2130903926,
            2130903927, 2130903930, 2130904051, 2130904054};
    /**
     * One element.
     */
    public static final int[] RES_IDS_24 = {2130903089};
    /**
     * 13 elements. From the run 2130903332 to 2130903338, it holds 332, 333, 335, 336 and 338,
     * skipping 334 and 337. RES_IDS_105 holds all seven of that run.
     */
    public static final int[] RES_IDS_25 = {16843071, 16843072, 2130903202, 2130903203, 2130903204, 2130903206,
            2130903207, 2130903208, 2130903332, 2130903333, 2130903335, 2130903336, 2130903338};
    /**
     * 42 elements, indices 0 to 41: seven low-band values first, then 35 high-band values.
     * 2130904051 and 2130904054 near the end match RES_IDS_75.
     */
    public static final int[] RES_IDS_26 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130903225, 2130903226, 2130903229, 2130903230, 2130903232, 2130903233, 2130903234, 2130903236,
            2130903237, 2130903238, 2130903239, 2130903240, 2130903241, 2130903242, 2130903247, 2130903248,
            2130903249, 2130903251, 2130903279, 2130903280, 2130903281, 2130903282, 2130903283, 2130903284,
            2130903285, 2130903479, 2130903572, 2130903590, 2130903595, 2130904021, 2130904051, 2130904054,
            2130904063, 2130904216, 2130904225};
    /**
     * Seven elements. 2130904046 and 2130904080 here are also the last two elements of RES_IDS_69.
     */
    public static final int[] RES_IDS_27 = {2130903224, 2130903243, 2130903244, 2130903245, 2130904046, 2130904078,
            2130904080};
    /**
     * Three elements, all in the high band.
     */
    public static final int[] RES_IDS_28 = {2130903619, 2130903621, 2130903622};
    /**
     * Two elements. 2130903276, which lies between them numerically, is held in RES_IDS_30.
     */
    public static final int[] RES_IDS_29 = {2130903275, 2130903278};
    /**
     * Three elements. 2130903823 is also the sole element of RES_IDS_97.
     */
    public static final int[] RES_IDS_30 = {2130903276, 2130903823, 2130904048};
    /**
     * 20 elements, indices 0 to 19, all in the high band, with the run 2130903494 to 2130903500 in
     * the middle.
     */
    public static final int[] RES_IDS_31 = {2130903290, 2130903291, 2130903339, 2130903494, 2130903495, 2130903496,
            2130903497, 2130903498, 2130903499, 2130903500, 2130903503, 2130903553, 2130903834, 2130904029,
            2130904031, 2130904115, 2130904269, 2130904271, 2130904272, 2130904282};
    /**
     * Two consecutive values.
     */
    public static final int[] RES_IDS_32 = {2130903691, 2130903692};
    /**
     * Five elements. The first, 16843173, is also the first element of RES_IDS_52.
     */
    public static final int[] RES_IDS_33 = {16843173, 16843551, 16844359, 2130903090, 2130903666};
    /**
     * Four elements: one low-band value, then three high-band values.
     */
    public static final int[] RES_IDS_34 = {16843015, 2130903182, 2130903193, 2130903194};
    /**
     * A large mixed array that covers 2130903693 to 2130903738 without a gap. It then skips
     * 2130903739, 2130903749 and 2130903750, which RES_IDS_40 holds. Its contents overlap
     * RES_IDS_36, RES_IDS_38 and RES_IDS_60 heavily, so a value's position here is not its
     * position in those arrays.
     */
    public static final int[] RES_IDS_35 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130903094, 2130903095, 2130903135, 2130903136, 2130903137, 2130903220, 2130903321, 2130903322,
            2130903441, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528,
            2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903536, 2130903537,
            2130903538, 2130903539, 2130903540, 2130903562, 2130903693, 2130903694, 2130903695, 2130903696,
            2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704,
            2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712,
            2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720,
            2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903728,
            2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736,
            2130903737, 2130903738, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745,
            2130903746, 2130903747, 2130903748, 2130903751, 2130903755, 2130903878, 2130903879, 2130903939,
            2130903948, 2130903956, 2130903995, 2130903996, 2130903997, 2130904302, 2130904304, 2130904306,
            2130904339};
    /**
     * Shares most of its run from 2130903693 to 2130903755 with RES_IDS_35. It adds 2130903264 to
     * 2130903268, 2130903318, 2130903685 and 2130903752, and low-band values such as 16842965 to
     * 16842969. It has no element above 2130903755.
     */
    public static final int[] RES_IDS_36 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
            16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
            16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903135,
            2130903136, 2130903137, 2130903220, 2130903264, 2130903265, 2130903266, 2130903267, 2130903268,
            2130903318, 2130903321, 2130903322, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526,
            2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534,
            2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903562, 2130903685, 2130903693,
            2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701,
            2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709,
            2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717,
            2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725,
            2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733,
            2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903740, 2130903741, 2130903742,
            2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903751, 2130903752,
            2130903755};
    /**
     * Two elements, both in the high band.
     */
    public static final int[] RES_IDS_37 = {2130903324, 2130903952};
    /**
     * Close to RES_IDS_35 but not equal. It adds 16843189, 16843190, 2130903317 and 2130903421,
     * and lacks 2130903711, 2130903734, 2130903995, 2130903996, 2130904302 and 2130904339. Because
     * of these differences, an index that finds a value in RES_IDS_35 may point elsewhere here.
     */
    public static final int[] RES_IDS_38 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552,
            16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702,
            16843770, 16843840, 2130903094, 2130903095, 2130903135, 2130903136, 2130903137, 2130903220,
            2130903317, 2130903321, 2130903322, 2130903421, 2130903441, 2130903522, 2130903523, 2130903524,
            2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532,
            2130903533, 2130903534, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903562,
            2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700,
            2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708,
            2130903709, 2130903710, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717,
            2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725,
            2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733,
            2130903735, 2130903736, 2130903737, 2130903738, 2130903740, 2130903741, 2130903742, 2130903743,
            2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903751, 2130903755, 2130903878,
            2130903879, 2130903939, 2130903948, 2130903956, 2130903997, 2130904304, 2130904306};
    /**
     * Two elements, both in the high band.
     */
    public static final int[] RES_IDS_39 = {2130903665, 2130904113};
    /**
     * Seven elements. 2130903739, 2130903749 and 2130903750 are the three values that RES_IDS_35
     * skips in its run up to 2130903755.
     */
    public static final int[] RES_IDS_40 = {16842931, 2130903688, 2130903689, 2130903690, 2130903739, 2130903749,
            2130903750};
    /**
     * 11 elements. It holds 2130903396 to 2130903405 except 2130903402, which appears in
     * RES_IDS_1.
     */
    public static final int[] RES_IDS_41 = {2130903103, 2130903396, 2130903397, 2130903398, 2130903399, 2130903400,
            2130903401, 2130903403, 2130903404, 2130903405, 2130903840};
    /**
     * Eight elements, all in the high band.
     */
    public static final int[] RES_IDS_42 = {2130903101, 2130903102, 2130903133, 2130903293, 2130903446, 2130903557,
            2130904087, 2130904232};
    /**
     * Six elements, all in the high band.
     */
    public static final int[] RES_IDS_43 = {2130903289, 2130903465, 2130903501, 2130903572, 2130904063, 2130904075};
    /**
     * Two consecutive values. RES_IDS_46 holds just the first of them.
     */
    public static final int[] RES_IDS_44 = {2130903138, 2130903139};
    /**
     * 17 elements, indices 0 to 16: one low-band value, then 16 high-band values, ending with the
     * pair 2130904051, 2130904054 and two more.
     */
    public static final int[] RES_IDS_45 = {16842766, 2130903128, 2130903129, 2130903156, 2130903465, 2130903479,
            2130903509, 2130903510, 2130903572, 2130903584, 2130903833, 2130903979, 2130904021, 2130904051,
            2130904054, 2130904063, 2130904324};
    /**
     * One element, equal to the first element of RES_IDS_44.
     */
    public static final int[] RES_IDS_46 = {2130903138};
    /**
     * Two elements, both in the high band.
     */
    public static final int[] RES_IDS_47 = {2130903652, 2130903760};
    /**
     * Seven consecutive values, so element i equals 2130903543 + i for i from 0 to 6. For example,
     * index 3 holds 2130903546.
     */
    public static final int[] RES_IDS_48 = {2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548,
            2130903549};
    /**
     * Ten elements: five low-band values, then five high-band values.
     */
    public static final int[] RES_IDS_49 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903541,
            2130903550, 2130903551, 2130903552, 2130904311};
    /**
     * Three elements: two low-band values, then one high-band value.
     */
    public static final int[] RES_IDS_50 = {16843017, 16843264, 2130903554};
    /**
     * 12 elements, all in the low band.
     */
    public static final int[] RES_IDS_51 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * Two elements. The first also begins RES_IDS_33.
     */
    public static final int[] RES_IDS_52 = {16843173, 16844052};
    /**
     * 14 elements, all in the high band.
     */
    public static final int[] RES_IDS_53 = {2130903092, 2130903150, 2130903173, 2130903340, 2130903393, 2130903607,
            2130903608, 2130903609, 2130903610, 2130903922, 2130904023, 2130904024, 2130904026, 2130904341};
    /**
     * Four values, every one of which also appears in RES_IDS_23. The first three also end
     * RES_IDS_21.
     */
    public static final int[] RES_IDS_54 = {2130903924, 2130903926, 2130903927, 2130903930};
    /**
     * 19 elements: 16843551 to 16843560, then 16843770 and 16843840, then seven high-band values.
     * Every value of RES_IDS_124 appears here.
     */
    public static final int[] RES_IDS_55 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130903395, 2130903556, 2130903878, 2130903880,
            2130904302, 2130904304, 2130904306};
    /**
     * 21 elements. It matches RES_IDS_58 through its first 16 values. It ends with 2130904343 to
     * 2130904347, where RES_IDS_58 ends with 2130904342 to 2130904346, so equal indices past 15
     * hold values that differ by one.
     */
    public static final int[] RES_IDS_56 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130903395, 2130903556, 2130903878, 2130903880, 2130904304, 2130904306,
            2130904343, 2130904344, 2130904345, 2130904346, 2130904347};
    /**
     * 12 elements, all in the high band.
     */
    public static final int[] RES_IDS_57 = {2130903395, 2130903441, 2130903556, 2130903661, 2130903880, 2130903939,
            2130903941, 2130903942, 2130903943, 2130903944, 2130904081, 2130904304};
    /**
     * 21 elements. It lacks 16843552 and 16843553, which RES_IDS_55 has, and its last five values,
     * 2130904342 to 2130904346, are one lower than those ending RES_IDS_56.
     */
    public static final int[] RES_IDS_58 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130903395, 2130903556, 2130903878, 2130903880, 2130904304, 2130904306,
            2130904342, 2130904343, 2130904344, 2130904345, 2130904346};
    /**
     * 13 elements, all in the high band.
     */
    public static final int[] RES_IDS_59 = {2130903556, 2130903880, 2130903881, 2130903882, 2130903911, 2130903913,
            2130903914, 2130904308, 2130904309, 2130904310, 2130904336, 2130904337, 2130904338};
    /**
     * Mixed array whose run from 2130903693 to 2130903748 skips 2130903727. That value appears in
     * RES_IDS_96.
     */
    public static final int[] RES_IDS_60 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843701, 16843702, 2130903135, 2130903136, 2130903137, 2130903220, 2130903321, 2130903322,
            2130903562, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699,
            2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707,
            2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715,
            2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723,
            2130903724, 2130903725, 2130903726, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732,
            2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903740, 2130903741,
            2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903751,
            2130903755, 2130903832, 2130903836, 2130903843, 2130903847};
    /**
     * Nine elements: five low-band values, then four high-band values.
     */
    public static final int[] RES_IDS_61 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903433,
            2130903435, 2130903837, 2130904062};
    /**
     * Four elements, all in the low band. The first equals RES_IDS_2's only element.
     */
    public static final int[] RES_IDS_62 = {16842931, 16842996, 16842997, 16843137};
    /**
     * Two elements, both in the high band.
     */
    public static final int[] RES_IDS_63 = {2130903616, 2130903620};
    /**
     * Two consecutive low-band values.
     */
    public static final int[] RES_IDS_64 = {16843436, 16843437};
    /**
     * Four consecutive values, 2130903121 to 2130903124.
     */
    public static final int[] RES_IDS_65 = {2130903121, 2130903122, 2130903123, 2130903124};
    /**
     * Five consecutive values, 2130903800 to 2130903804.
     */
    public static final int[] RES_IDS_66 = {2130903800, 2130903801, 2130903802, 2130903803, 2130903804};
    /**
     * One element. The same value is the third element of RES_IDS_103.
     */
    public static final int[] RES_IDS_67 = {16843296};
    /**
     * 21 elements. It holds 2130903349, the one value RES_IDS_104 skips in its run, and its
     * low-band values 16843191 to 16843194 also begin RES_IDS_71.
     */
    public static final int[] RES_IDS_68 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903128,
            2130903129, 2130903349, 2130903465, 2130903585, 2130903591, 2130903592, 2130903593, 2130903596,
            2130903597, 2130904021, 2130904051, 2130904054, 2130904128, 2130904129};
    /**
     * Three elements. The last two also appear in RES_IDS_27.
     */
    public static final int[] RES_IDS_69 = {2130903223, 2130904046, 2130904080};
    /**
     * Ten elements: one low-band value, then nine high-band values.
     */
    public static final int[] RES_IDS_70 = {16843277, 2130903408, 2130903409, 2130903410, 2130903411, 2130903903,
            2130904003, 2130904359, 2130904360, 2130904361};
    /**
     * Ten elements. Its first four match the four low-band values that follow 16842964 in
     * RES_IDS_68.
     */
    public static final int[] RES_IDS_71 = {16843191, 16843192, 16843193, 16843194, 2130903636, 2130903645,
            2130903646, 2130903653, 2130903654, 2130903658};
    public static final int[] RES_IDS_72 = {16843237, 2130903205, 2130903225, 2130903227, 2130903228, 2130903229,
            2130904021, 2130904051, 2130904054, 2130904109, 2130904128, 2130904129};
    /**
     * Same two values as RES_IDS_74 in separate array objects, so they compare unequal with == and
     * equal with java.util.Arrays.equals. 2130904325 is also the sole element of RES_IDS_115.
     */
    public static final int[] RES_IDS_73 = {2130903193, 2130904325};
    public static final int[] RES_IDS_74 = {2130903193, 2130904325};
    /**
     * The pair 2130904051, 2130904054, which also appears inside RES_IDS_23, 26, 45, 68, 72, 91,
     * 105 and 120.
     */
    public static final int[] RES_IDS_75 = {2130904051, 2130904054};
    /**
     * Three elements. It differs from RES_IDS_77 in its first element alone: 16843958 here against
     * 16842804 there.
     */
    public static final int[] RES_IDS_76 = {16843958, 16844159, 2130903759};
    public static final int[] RES_IDS_77 = {16842804, 16844159, 2130903759};
    /**
     * Two elements, both in the high band.
     */
    public static final int[] RES_IDS_78 = {2130903277, 2130903662};
    public static final int[] RES_IDS_79 = {2130903890, 2130904133, 2130904270};
    /**
     * Six low-band values. Five of them also appear in RES_IDS_81, which holds 16843233 rather
     * than this array's 16843232.
     */
    public static final int[] RES_IDS_80 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 elements, indices 0 to 22: 13 low-band values, then ten high-band values. It includes
     * 2130903056, 2130903074 and 2130903076, which RES_IDS_18 skips.
     */
    public static final int[] RES_IDS_81 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903056, 2130903074, 2130903076,
            2130903091, 2130903325, 2130903596, 2130903597, 2130903906, 2130904060, 2130904288};
    /**
     * Nine elements: seven low-band values, then two high-band values.
     */
    public static final int[] RES_IDS_82 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130903978, 2130904130};
    /**
     * Six consecutive values, 2130903848 to 2130903853, so index i holds 2130903848 + i.
     */
    public static final int[] RES_IDS_83 = {2130903848, 2130903849, 2130903850, 2130903851, 2130903852, 2130903853};
    /**
     * Ten elements, all in the high band.
     */
    public static final int[] RES_IDS_84 = {2130903094, 2130903095, 2130903441, 2130903877, 2130903879, 2130903939,
            2130903995, 2130903996, 2130903997, 2130904304};
    /**
     * Two elements, both in the high band.
     */
    public static final int[] RES_IDS_85 = {2130903912, 2130903915};
    public static final int[] RES_IDS_86 = {2130903098, 2130903394, 2130903685, 2130903855, 2130903878, 2130904064};
    public static final int[] RES_IDS_87 = {2130903412, 2130903686};
    /**
     * Three consecutive values, 2130904183 to 2130904185.
     */
    public static final int[] RES_IDS_88 = {2130904183, 2130904184, 2130904185};
    /**
     * 11 elements, all in the high band.
     */
    public static final int[] RES_IDS_89 = {2130903128, 2130903465, 2130903635, 2130903640, 2130903641, 2130903644,
            2130903656, 2130903657, 2130903658, 2130903675, 2130903838};
    public static final int[] RES_IDS_90 = {2130903565, 2130903839};
    /**
     * 23 elements: three low-band values, then 20 high-band values, closing with the pair that
     * forms RES_IDS_75.
     */
    public static final int[] RES_IDS_91 = {16842964, 16842973, 16843039, 2130903465, 2130903565, 2130903635,
            2130903637, 2130903639, 2130903640, 2130903641, 2130903642, 2130903645, 2130903646, 2130903647,
            2130903648, 2130903649, 2130903650, 2130903651, 2130903655, 2130903658, 2130903838, 2130904051,
            2130904054};
    public static final int[] RES_IDS_92 = {2130903274, 2130904182};
    /**
     * 19 elements, all in the high band, including the run 2130904091 to 2130904095.
     */
    public static final int[] RES_IDS_93 = {2130903104, 2130903437, 2130903439, 2130903440, 2130903758, 2130903828,
            2130903835, 2130903883, 2130903901, 2130903917, 2130904022, 2130904091, 2130904092, 2130904093,
            2130904094, 2130904095, 2130904289, 2130904290, 2130904291};
    public static final int[] RES_IDS_94 = {16843126, 16843465, 2130903921};
    /**
     * One element.
     */
    public static final int[] RES_IDS_95 = {2130904106};
    /**
     * Five elements. 2130903727 here is the value RES_IDS_60 skips.
     */
    public static final int[] RES_IDS_96 = {16842972, 16843551, 2130903727, 2130903878, 2130904339};
    /**
     * One element, also present in RES_IDS_30.
     */
    public static final int[] RES_IDS_97 = {2130903823};
    public static final int[] RES_IDS_98 = {2130903845, 2130904330};
    public static final int[] RES_IDS_99 = {2130903923, 2130903929};
    /**
     * 12 elements: three low-band values, then nine high-band values.
     */
    public static final int[] RES_IDS_100 = {16842948, 16842987, 16842993, 2130903511, 2130903512, 2130903513,
            2130903514, 2130903515, 2130903687, 2130904019, 2130904086, 2130904098};
    public static final int[] RES_IDS_101 = {2130903630};
    public static final int[] RES_IDS_102 = {2130903145};
    /**
     * 17 elements: four low-band values, then 13 high-band values.
     */
    public static final int[] RES_IDS_103 = {16842970, 16843039, 16843296, 16843364, 2130903279, 2130903316,
            2130903414, 2130903559, 2130903598, 2130903684, 2130903998, 2130903999, 2130904037, 2130904038,
            2130904131, 2130904140, 2130904340};
    /**
     * Ten values: 2130903344 to 2130903348 and 2130903350 to 2130903354. The skipped 2130903349 is
     * in RES_IDS_68, so index 5 holds 2130903350, not 2130903349.
     */
    public static final int[] RES_IDS_104 = {2130903344, 2130903345, 2130903346, 2130903347, 2130903348, 2130903350,
            2130903351, 2130903352, 2130903353, 2130903354};
    /**
     * 11 elements. It begins with the full run 2130903332 to 2130903338, of which RES_IDS_25 holds
     * five.
     */
    public static final int[] RES_IDS_105 = {2130903332, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337,
            2130903338, 2130904051, 2130904054, 2130904128, 2130904129};
    /**
     * 22 elements: five low-band values, then 17 high-band values.
     */
    public static final int[] RES_IDS_106 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130903563,
            2130903564, 2130903668, 2130903674, 2130904233, 2130904234, 2130904235, 2130904236, 2130904237,
            2130904241, 2130904242, 2130904243, 2130904247, 2130904294, 2130904295, 2130904296, 2130904298};
    /**
     * Three consecutive values, 2130904083 to 2130904085.
     */
    public static final int[] RES_IDS_107 = {2130904083, 2130904084, 2130904085};
    public static final int[] RES_IDS_108 = {16843039, 2130903075, 2130903096, 2130903125, 2130903128, 2130903129,
            2130903465, 2130903829};
    /**
     * Five elements: four low-band values, then one high-band value.
     */
    public static final int[] RES_IDS_109 = {16842930, 16843126, 16843131, 16843362, 2130903963};
    public static final int[] RES_IDS_110 = {16842960, 2130903323};
    /**
     * Identical in values and order to RES_IDS_8, but a distinct array object.
     */
    public static final int[] RES_IDS_111 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * One element, also present in RES_IDS_9 and RES_IDS_10.
     */
    public static final int[] RES_IDS_112 = {16843161};
    public static final int[] RES_IDS_113 = {2130903415};
    /**
     * 14 elements: three low-band values, then 11 high-band values.
     */
    public static final int[] RES_IDS_114 = {16843044, 16843045, 16843074, 2130904066, 2130904090, 2130904145,
            2130904146, 2130904150, 2130904238, 2130904239, 2130904240, 2130904293, 2130904300, 2130904301};
    public static final int[] RES_IDS_115 = {2130904325};
    /**
     * Three elements, all in the low band.
     */
    public static final int[] RES_IDS_116 = {16842754, 16842994, 16843087};
    /**
     * 26 elements. Indices 0 to 22 hold 2130904153 + i, then 2130904176 is skipped, so index 23
     * holds 2130904177 and index 25 holds 2130904179.
     */
    public static final int[] RES_IDS_117 = {2130904153, 2130904154, 2130904155, 2130904156, 2130904157, 2130904158,
            2130904159, 2130904160, 2130904161, 2130904162, 2130904163, 2130904164, 2130904165, 2130904166,
            2130904167, 2130904168, 2130904169, 2130904170, 2130904171, 2130904172, 2130904173, 2130904174,
            2130904175, 2130904177, 2130904178, 2130904179};
    /**
     * 16 elements: 12 low-band values, then four high-band values that also appear in RES_IDS_17.
     */
    public static final int[] RES_IDS_118 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130903542, 2130903551, 2130904186, 2130904220};
    /**
     * One element.
     */
    public static final int[] RES_IDS_119 = {2130904218};
    /**
     * 65 elements, indices 0 to 64: five low-band values, then 60 high-band values.
     */
    public static final int[] RES_IDS_120 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130903162,
            2130903163, 2130903164, 2130903165, 2130903166, 2130903167, 2130903168, 2130903169, 2130903170,
            2130903171, 2130903172, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359, 2130903360,
            2130903471, 2130903472, 2130903473, 2130903474, 2130903475, 2130903476, 2130903483, 2130903484,
            2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903493, 2130903567, 2130903568,
            2130903569, 2130903570, 2130903577, 2130903578, 2130903579, 2130903580, 2130903934, 2130903935,
            2130903936, 2130903937, 2130903938, 2130903949, 2130903950, 2130903951, 2130903975, 2130903976,
            2130903977, 2130904051, 2130904054, 2130904101, 2130904102, 2130904103, 2130904104, 2130904105,
            2130904137, 2130904138, 2130904139};
    /**
     * Three elements: one low-band value, then two consecutive high-band values.
     */
    public static final int[] RES_IDS_121 = {16842804, 2130903477, 2130903478};
    /**
     * 30 elements, indices 0 to 29. It shares the run 2130903326 to 2130903331 and the values
     * 2130903778, 2130903963, 2130904132 and 2130904269 with RES_IDS_1, and ends with the run
     * 2130904273 to 2130904280.
     */
    public static final int[] RES_IDS_122 = {16842927, 16843072, 2130903183, 2130903287, 2130903288, 2130903326,
            2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903778, 2130903779, 2130903830,
            2130903838, 2130903887, 2130903888, 2130903963, 2130904132, 2130904134, 2130904135, 2130904269,
            2130904273, 2130904274, 2130904275, 2130904276, 2130904277, 2130904278, 2130904279, 2130904280};
    /**
     * Seven elements: six low-band values, then one high-band value.
     */
    public static final int[] RES_IDS_123 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903128};
    /**
     * 12 elements, every one of which also appears in RES_IDS_55.
     */
    public static final int[] RES_IDS_124 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130904302};
    /**
     * 11 elements: one low-band value, then ten high-band values.
     */
    public static final int[] RES_IDS_125 = {16842960, 2130903111, 2130903319, 2130903320, 2130903457, 2130903686,
            2130903875, 2130903939, 2130904099, 2130904303, 2130904305};
    /**
     * Five elements. The first equals the second element of RES_IDS_110, and the rest are the run
     * 2130904013 to 2130904016.
     */
    public static final int[] RES_IDS_126 = {2130903323, 2130904013, 2130904014, 2130904015, 2130904016};
    /**
     * Five elements: two low-band values, then three high-band values.
     */
    public static final int[] RES_IDS_127 = {16842752, 16842970, 2130903925, 2130903928, 2130904230};
    /**
     * Three elements. 2130903128 and 2130903129 here also appear together in RES_IDS_45, 68 and
     * 108.
     */
    public static final int[] RES_IDS_128 = {16842964, 2130903128, 2130903129};
    /**
     * One element, 16842948, which is also the first element of RES_IDS_35, 36, 38 and 60.
     */
    public static final int[] RES_IDS_129 = {16842948};
    /**
     * Three elements, all in the low band, the last two consecutive.
     */
    public static final int[] RES_IDS_130 = {16842960, 16842994, 16842995};

}
