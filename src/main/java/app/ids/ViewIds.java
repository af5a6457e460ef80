/*
 * Gives names to a long list of int identifiers so code can use a name in place of the raw number.
 * Fields initialised with a literal are compile-time constants that javac copies into each class
 * that reads them, so a changed value reaches those classes only once they are recompiled. The
 * other fields are blank finals that the static initializer at the end assigns. They are read at
 * run time, reading one initializes this class, and none can be a switch case label. Names that
 * differ only in case, underscores or spelling hold different numbers, so each must be used
 * exactly as written.
 */
package app.ids;

/**
 * Declared final, so it cannot be extended. No constructor is written, so Java supplies a public
 * no-argument one, and an instance holds nothing because every field is static.
 */
public final class ViewIds {
    /**
     * Holds 2131361796. containerAgentes further down is a separate id, 2131362215, though the two
     * names differ only in case and a trailing s.
     */
    public static final int ContainerAgente = 2131361796;

    public static final int ContainerBilleteras = 2131361797;

    public static final int ContainerBody = 2131361798;

    public static final int ContainerCardBim = 2131361799;

    public static final int ContainerConstraint = 2131361800;

    public static final int ContainerLabelName = 2131361801;

    public static final int ContainerLabelService = 2131361802;

    /**
     * ContainerOficinas (2131361803) and containerOficinas (2131362238) differ only in the case of
     * the first letter, yet name different numbers.
     */
    public static final int ContainerOficinas = 2131361803;

    public static final int ContainerRecycler = 2131361804;

    public static final int ContainerSteps = 2131361805;

    /**
     * Holds 2131361806, which is unrelated to labelClient; the static initializer sets labelClient
     * to 2131362635.
     */
    public static final int ContainerlabelClient = 2131361806;

    public static final int EnvioMaximo = 2131361807;

    public static final int Header = 2131361809;

    public static final int ImageNoCurrency = 2131361810;

    public static final int ImporteCuota = 2131361811;

    public static final int LogoBIM = 2131361812;

    public static final int NumDocumento = 2131361815;

    public static final int NumOperacion = 2131361816;

    public static final int NumeroCredito = 2131361817;

    public static final int NumeroUsuarioRecepcion = 2131361818;

    /**
     * TipoDocumento is 2131361826, while tipoDocumento with a lower-case t is 2131363358. Java
     * names are case-sensitive, so a reference resolves to whichever spelling is typed.
     */
    public static final int TipoDocumento = 2131361826;

    /**
     * This upper-case form is 2131361827, tipoHistorial is 2131363359, and textTipoHistorial
     * (2131363238) is a third id.
     */
    public static final int TipoHistorial = 2131361827;

    /**
     * aceptar (2131361862) is distinct from btnAccept (2131361944), btnAcept (2131361946) and
     * btnAceptar (2131361947). The three button names sit close in number but are not
     * interchangeable.
     */
    public static final int aceptar = 2131361862;

    /**
     * The two action ids rise in the alphabetical order of their names, so the Dos-to-Tres action
     * (2131361878) comes numerically before the Uno-to-Dos2 action (2131361879). The same holds
     * for fragmentDos, fragmentTres and fragmentUno (2131362370, 2131362371, 2131362372), so
     * sorting these by number does not give the Uno, Dos, Tres sequence.
     */
    public static final int action_fragmentDos_to_fragmentTres = 2131361878;

    public static final int action_fragmentUno_to_fragmentDos2 = 2131361879;

    public static final int action_settings = 2131361886;

    public static final int agenciesMap = 2131361893;

    public static final int amount = 2131361899;

    public static final int arrowLeft = 2131361909;

    public static final int back = 2131361916;

    public static final int bimCapture = 2131361922;

    public static final int bntShowPopupHelp = 2131361924;

    public static final int bodyLinear = 2131361926;

    public static final int botones = 2131361927;

    /**
     * btn0 to btn9 form an unbroken run from 2131361934 to 2131361943, so within it btnN equals
     * 2131361934 plus N. For example, btn7 is 2131361934 + 7 = 2131361941. Any code that relies on
     * that offset depends on all ten literals staying consecutive.
     */
    public static final int btn0 = 2131361934;

    public static final int btn1 = 2131361935;

    public static final int btn2 = 2131361936;

    public static final int btn3 = 2131361937;

    public static final int btn4 = 2131361938;

    public static final int btn5 = 2131361939;

    public static final int btn6 = 2131361940;

    public static final int btn7 = 2131361941;

    public static final int btn8 = 2131361942;

    public static final int btn9 = 2131361943;

    public static final int btnAccept = 2131361944;

    public static final int btnAccion = 2131361945;

    public static final int btnAcept = 2131361946;

    public static final int btnAceptar = 2131361947;

    public static final int btnActualizarPantalla = 2131361948;

    public static final int btnAcutalizarDatosWu = 2131361949;

    public static final int btnAlert = 2131361950;

    /**
     * Has no initializer here; the static block sets it to 2131361951, between btnAlert
     * (2131361950) and btnBackHome (2131361952). Because it is not a constant expression, case
     * ViewIds.btnBack fails to compile, while case ViewIds.btnBackHome compiles.
     */
    public static final int btnBack;

    public static final int btnBackHome = 2131361952;

    /**
     * The static initializer sets this to 2131361953, one above btnBackHome (2131361952); like
     * btnBack, it is not a constant expression.
     */
    public static final int btnCalculate;

    public static final int btnCambiarDireccion = 2131361954;

    public static final int btnCambioCuenta = 2131361955;

    public static final int btnCancelSearch = 2131361956;

    public static final int btnCheckDigit = 2131361957;

    public static final int btnClose = 2131361958;

    public static final int btnCloseAPP = 2131361959;

    public static final int btnCloseAccount = 2131361960;

    public static final int btnCloseFilter = 2131361961;

    public static final int btnComenzar = 2131361962;

    public static final int btnComprobar = 2131361963;

    public static final int btnContact = 2131361964;

    public static final int btnContactList = 2131361965;

    public static final int btnContinuar = 2131361966;

    /**
     * Assigned 2131361967 at class initialization, between btnContinuar (2131361966) and
     * btnContinue1 (2131361968). btnContinue1 to btnContinue3 (2131361968 to 2131361970) and
     * continuar, continuar1 and continuar2 (2131362266 to 2131362268) are all separate literal
     * ids.
     */
    public static final int btnContinue;

    public static final int btnContinue1 = 2131361968;

    public static final int btnContinue2 = 2131361969;

    public static final int btnContinue3 = 2131361970;

    public static final int btnContrato = 2131361971;

    public static final int btnDelete = 2131361972;

    public static final int btnEditarCorreo = 2131361973;

    public static final int btnEditarDireccion = 2131361974;

    public static final int btnEditarEntidad = 2131361975;

    public static final int btnEditarNumero = 2131361976;

    public static final int btnEditarTipoCuenta = 2131361977;

    public static final int btnFiltrar = 2131361978;

    public static final int btnFiltro = 2131361979;

    /**
     * Set in the static initializer to 2131361980, right after btnFiltro (2131361979); the next
     * field gets 2131361981 there too.
     */
    public static final int btnGoChangeDeice;

    /**
     * Its static-initializer value is 2131361981. A switch on these ids cannot list it as a case,
     * though a literal neighbour such as btnFiltro can be listed.
     */
    public static final int btnGoChangePNumber;

    public static final int btnGoGetVeltevo = 2131361982;

    public static final int btnGoGetVeltevoContent = 2131361983;

    /**
     * Receives 2131361984 at class initialization. btnGohome (2131361993), btnHome (2131362000,
     * also a blank final) and btn_go_home (2131362069) are three further ids with similar names.
     */
    public static final int btnGoHome;

    public static final int btnGoHomeError = 2131361985;

    public static final int btnGoHomeLimit = 2131361986;

    public static final int btnGoSendVeltevo = 2131361987;

    public static final int btnGoSendVeltevoContent = 2131361988;

    public static final int btnGoStore = 2131361989;

    public static final int btnGoUpdateData = 2131361990;

    public static final int btnGoUpdateDataCaducado = 2131361991;

    /**
     * Assigned 2131361992 by the static block, between btnGoUpdateDataCaducado (2131361991) and
     * btnGohome (2131361993).
     */
    public static final int btnGoWhatsapp;

    /**
     * btnGohome, with a lower-case h, is the literal 2131361993, whereas btnGoHome is 2131361984
     * and is assigned at run time. Mixing up the two spellings picks a different id.
     */
    public static final int btnGohome = 2131361993;

    public static final int btnGuardar = 2131361994;

    /**
     * Its static-initializer value is 2131361995, directly after btnGuardar (2131361994). The
     * help-button ids from here to btnHome take the consecutive values 2131361995 through
     * 2131362000.
     */
    public static final int btnHelpChangeDevice;

    /**
     * Takes 2131361996, set at run time like its neighbours.
     */
    public static final int btnHelpChangePNumber;

    /**
     * Takes 2131361997. Another class that refers to it reads the field at run time rather than
     * having the number copied in.
     */
    public static final int btnHelpDNI;

    /**
     * Takes 2131361998 from the static initializer and is distinct from inputIssueDate, another
     * blank final with the value 2131362525.
     */
    public static final int btnHelpIssueDate;

    /**
     * Takes 2131361999 at run time. inputToken (2131362556) and btnInfoToken (2131362003) are
     * separate ids.
     */
    public static final int btnHelpToken;

    /**
     * Gets 2131362000, the last value of the consecutive help run, one below btnInfo (2131362001).
     */
    public static final int btnHome;

    public static final int btnInfo = 2131362001;

    public static final int btnInfoContrasena = 2131362002;

    public static final int btnInfoToken = 2131362003;

    public static final int btnLeft = 2131362004;

    public static final int btnLoginBim = 2131362005;

    public static final int btnMain = 2131362006;

    public static final int btnMapsGoogle = 2131362007;

    public static final int btnMenu = 2131362008;

    /**
     * Assigned 2131362009 in the static initializer, between btnMenu (2131362008) and btnMyQR
     * (2131362010).
     */
    public static final int btnMenuSide;

    public static final int btnMyQR = 2131362010;

    public static final int btnNext = 2131362011;

    public static final int btnNextSliderWU = 2131362012;

    public static final int btnNoInterested = 2131362013;

    public static final int btnOpenFilter = 2131362014;

    public static final int btnPay = 2131362015;

    public static final int btnPayBim = 2131362016;

    public static final int btnPayIzipay = 2131362017;

    public static final int btnPayNiubiz = 2131362018;

    public static final int btnPayToPhone = 2131362019;

    public static final int btnBrideRex = 2131362020;

    public static final int btnPresencial = 2131362021;

    public static final int btnPrevSliderWU = 2131362022;

    public static final int btnPuntosBim = 2131362023;

    public static final int btnReenviarEmail = 2131362024;

    public static final int btnReenviarOTP = 2131362025;

    public static final int btnRepeat = 2131362026;

    public static final int btnRepeatError = 2131362027;

    /**
     * btnRepeatOpeartion, spelled as it stands, is 2131362028, and btnRepeatOperation below it is
     * 2131362029. Both come from the static initializer and name different ids, so the spelling
     * chosen decides which number is used.
     */
    public static final int btnRepeatOpeartion;

    /**
     * Takes 2131362029, one above the differently spelled field before it and one below
     * btnRepeatProcess (2131362030).
     */
    public static final int btnRepeatOperation;

    /**
     * Takes 2131362030 at class initialization; btnRepeat (2131362026) and btnRepeatError
     * (2131362027) are its literal relatives.
     */
    public static final int btnRepeatProcess;

    public static final int btnReportType = 2131362031;

    /**
     * Set to 2131362032, between btnReportType (2131362031) and btnResportForMe (2131362033).
     */
    public static final int btnRequestNewToken;

    public static final int btnResportForMe = 2131362033;

    public static final int btnResportForOther = 2131362034;

    public static final int btnRight = 2131362035;

    public static final int btnSacaPlata = 2131362036;

    public static final int btnSave = 2131362037;

    public static final int btnScannerQR = 2131362038;

    public static final int btnSeeLater = 2131362039;

    public static final int btnSelect = 2131362040;

    public static final int btnSend = 2131362041;

    public static final int btnSendMoney = 2131362042;

    public static final int btnSendVoucher = 2131362043;

    /**
     * Assigned 2131362044, while btn_share further down is the literal 2131362071; only btn_share
     * can be a case label.
     */
    public static final int btnShare;

    public static final int btnShowContractual = 2131362045;

    public static final int btnShowCronograma = 2131362046;

    /**
     * Takes 2131362047 from the static initializer, between btnShowCronograma (2131362046) and
     * btnShowFechaEmiHelp (2131362048).
     */
    public static final int btnShowDigVeHelp;

    public static final int btnShowFechaEmiHelp = 2131362048;

    /**
     * Set at run time to 2131362049; btnShowFechaEmiHelp just above is the literal 2131362048.
     */
    public static final int btnShowLimit;

    public static final int btnShowListBimPoint = 2131362050;

    public static final int btnShowMapWelreLor = 2131362051;

    public static final int btnShowNewPass = 2131362052;

    public static final int btnShowOldPass = 2131362053;

    /**
     * Takes 2131362054 from the static initializer. btnShowNewPass (2131362052), btnShowOldPass
     * (2131362053) and btnShowRepeatNewPass (2131362057) are literals.
     */
    public static final int btnShowPass;

    /**
     * btnShowPersonPoliticaHelp is 2131362055 and is assigned at run time;
     * btnShowPersonPoliticalHelp, with an extra l, is the literal 2131362056.
     */
    public static final int btnShowPersonPoliticaHelp;

    public static final int btnShowPersonPoliticalHelp = 2131362056;

    public static final int btnShowRepeatNewPass = 2131362057;

    public static final int btnShowTarifario = 2131362058;

    public static final int btnSkip = 2131362059;

    public static final int btnStartBim = 2131362060;

    public static final int btnTakePhoto = 2131362061;

    public static final int btnTryAgain = 2131362062;

    public static final int btnUpdateData = 2131362063;

    public static final int btnVirtual = 2131362064;

    public static final int btnVolver = 2131362065;

    public static final int btnWatchAgenciesBim = 2131362066;

    public static final int btnWriteWhatsapp = 2131362067;

    /**
     * btn_back is the literal 2131362068, not btnBack (2131361951). Of the two, only the
     * underscore spelling can be used as a case label.
     */
    public static final int btn_back = 2131362068;

    public static final int btn_go_home = 2131362069;

    /**
     * btn_no (2131362070) and btn_yes (2131362072) are different ids from radioButtonNo and
     * radioButtonYes, which the static initializer sets to 2131363055 and 2131363056.
     */
    public static final int btn_no = 2131362070;

    public static final int btn_share = 2131362071;

    public static final int btn_yes = 2131362072;

    public static final int btnactualizar = 2131362073;

    public static final int btnb1 = 2131362074;

    public static final int btncambiarcontra = 2131362075;

    public static final int btncambiaremisor = 2131362076;

    /**
     * btneditarcorreo (2131362077) and btnEditarCorreo (2131361973) differ only in capitals and
     * hold different values.
     */
    public static final int btneditarcorreo = 2131362077;

    public static final int btningresar = 2131362078;

    public static final int burger = 2131362079;

    public static final int button3 = 2131362082;

    public static final int button5 = 2131362083;

    public static final int buttons = 2131362085;

    public static final int buttonsPresencial = 2131362086;

    public static final int caja = 2131362090;

    public static final int call = 2131362091;

    public static final int cambioCuentaContainer = 2131362093;

    public static final int cardView = 2131362096;

    public static final int cardView_messenger = 2131362097;

    public static final int cardView_phone = 2131362098;

    public static final int cardView_whatsapp = 2131362099;

    public static final int cardsEntidadBim = 2131362100;

    public static final int cbGeneral = 2131362102;

    public static final int cbSimplificada = 2131362103;

    public static final int celreferencia = 2131362104;

    public static final int cerrarfiltro = 2131362109;

    public static final int chboxLeyProteccionDatos = 2131362113;

    /**
     * Assigned 2131362114 at class initialization, between chboxLeyProteccionDatos (2131362113)
     * and chboxPromociones (2131362115). labelPoliticaPrivacidad is a separate run-time id,
     * 2131362759.
     */
    public static final int chboxPoliticaPrivacidad;

    public static final int chboxPromociones = 2131362115;

    /**
     * Takes 2131362116 from the static initializer, one below checkBoxPay (2131362117);
     * labelTerminosCondiciones is 2131362793.
     */
    public static final int chboxTerminosCondiciones;

    public static final int checkBoxPay = 2131362117;

    public static final int checkBoxPayMinimo = 2131362118;

    public static final int checkBoxPayParcial = 2131362119;

    public static final int checkBoxPaytotal = 2131362120;

    public static final int checkBoxPromotion = 2131362121;

    public static final int checkBoxTermino1 = 2131362122;

    public static final int checkBoxTermino2 = 2131362123;

    public static final int checkBoxTermino3 = 2131362124;

    public static final int close = 2131362138;

    public static final int codigo = 2131362140;

    public static final int coimision = 2131362141;

    public static final int collectionCuotaDetalle = 2131362143;

    public static final int collectionDebt = 2131362144;

    public static final int collectionFinancialEntities = 2131362145;

    public static final int comisions = 2131362146;

    public static final int companyLogoContainer = 2131362147;

    public static final int consta = 2131362150;

    public static final int constraintComentario = 2131362152;

    public static final int constraintContent = 2131362153;

    public static final int constraintCoutaTotal = 2131362154;

    public static final int constraintLayou4 = 2131362155;

    public static final int constraintLayout = 2131362156;

    public static final int constraintLayout1 = 2131362157;

    public static final int constraintLayout10 = 2131362158;

    public static final int constraintLayout11 = 2131362159;

    public static final int constraintLayout12 = 2131362160;

    public static final int constraintLayout13 = 2131362161;

    public static final int constraintLayout14 = 2131362162;

    public static final int constraintLayout15 = 2131362163;

    public static final int constraintLayout16 = 2131362164;

    public static final int constraintLayout17 = 2131362165;

    public static final int constraintLayout18 = 2131362166;

    public static final int constraintLayout19 = 2131362167;

    public static final int constraintLayout2 = 2131362168;

    public static final int constraintLayout20 = 2131362169;

    public static final int constraintLayout21 = 2131362170;

    public static final int constraintLayout22 = 2131362171;

    public static final int constraintLayout23 = 2131362172;

    public static final int constraintLayout24 = 2131362173;

    public static final int constraintLayout25 = 2131362174;

    public static final int constraintLayout26 = 2131362175;

    public static final int constraintLayout27 = 2131362176;

    public static final int constraintLayout28 = 2131362177;

    public static final int constraintLayout29 = 2131362178;

    public static final int constraintLayout3 = 2131362179;

    public static final int constraintLayout30 = 2131362180;

    public static final int constraintLayout31 = 2131362181;

    public static final int constraintLayout32 = 2131362182;

    public static final int constraintLayout33 = 2131362183;

    public static final int constraintLayout34 = 2131362184;

    public static final int constraintLayout35 = 2131362185;

    public static final int constraintLayout36 = 2131362186;

    public static final int constraintLayout37 = 2131362187;

    public static final int constraintLayout38 = 2131362188;

    public static final int constraintLayout39 = 2131362189;

    public static final int constraintLayout4 = 2131362190;

    public static final int constraintLayout41 = 2131362191;

    public static final int constraintLayout42 = 2131362192;

    public static final int constraintLayout49 = 2131362193;

    public static final int constraintLayout5 = 2131362194;

    public static final int constraintLayout51 = 2131362195;

    public static final int constraintLayout52 = 2131362196;

    public static final int constraintLayout53 = 2131362197;

    public static final int constraintLayout54 = 2131362198;

    public static final int constraintLayout55 = 2131362199;

    public static final int constraintLayout56 = 2131362200;

    public static final int constraintLayout58 = 2131362201;

    public static final int constraintLayout59 = 2131362202;

    public static final int constraintLayout6 = 2131362203;

    public static final int constraintLayout60 = 2131362204;

    public static final int constraintLayout7 = 2131362205;

    public static final int constraintLayout8 = 2131362206;

    public static final int constraintLayout9 = 2131362207;

    public static final int constraintMonto = 2131362208;

    public static final int constraintMontoMinimo = 2131362209;

    public static final int constraintOperationData = 2131362210;

    public static final int constraintOperationStatus = 2131362211;

    public static final int constraintPassword = 2131362212;

    public static final int constraintviewSteps = 2131362213;

    public static final int container = 2131362214;

    public static final int containerAgentes = 2131362215;

    public static final int containerBarProgress = 2131362216;

    public static final int containerBimCapture = 2131362217;

    public static final int containerBimInforma = 2131362218;

    public static final int containerButtons = 2131362219;

    public static final int containerCajeros = 2131362220;

    public static final int containerDetalles = 2131362221;

    public static final int containerDniCaducado = 2131362222;

    public static final int containerEditText = 2131362223;

    public static final int containerEntidad = 2131362224;

    public static final int containerFavData = 2131362225;

    public static final int containerFiltros = 2131362226;

    public static final int containerFiltrosScroll = 2131362227;

    public static final int containerGeneral = 2131362228;

    public static final int containerImagen = 2131362229;

    public static final int containerInputRuc = 2131362230;

    public static final int containerItems = 2131362231;

    public static final int containerLabels = 2131362232;

    public static final int containerLimitMax = 2131362233;

    public static final int containerLogo = 2131362234;

    public static final int containerMainPresencial = 2131362235;

    public static final int containerMonto = 2131362236;

    public static final int containerNavBar = 2131362237;

    public static final int containerOficinas = 2131362238;

    public static final int containerPago = 2131362239;

    public static final int containerBrideRexBim = 2131362240;

    public static final int containerRegisterOptionButtons = 2131362241;

    public static final int containerScroll = 2131362242;

    public static final int containerTextInforma = 2131362243;

    public static final int containerTipoCuenta = 2131362244;

    public static final int containerTipoServicio = 2131362245;

    public static final int containerTitleCaducado = 2131362246;

    public static final int containerTitulo = 2131362247;

    public static final int contentAnswer = 2131362249;

    public static final int contentBalance = 2131362250;

    public static final int contentCodigoPago = 2131362251;

    /**
     * contentFrame is 2131362252, and content_frame below is 2131362263; the two spellings are
     * distinct ids.
     */
    public static final int contentFrame = 2131362252;

    public static final int contentGeneral = 2131362253;

    public static final int contentImageSlider = 2131362254;

    /**
     * Set to 2131362255 in the static initializer, between contentImageSlider (2131362254) and
     * contentPaginacionAnterior (2131362256).
     */
    public static final int contentOperatorPhone;

    public static final int contentPaginacionAnterior = 2131362256;

    public static final int contentPaginacionSiguiente = 2131362257;

    public static final int contentRandomQuestion = 2131362259;

    public static final int contentSimplificada = 2131362260;

    public static final int contentSixGridSlider = 2131362261;

    public static final int contentToken = 2131362262;

    public static final int content_frame = 2131362263;

    public static final int continuar = 2131362266;

    public static final int continuar1 = 2131362267;

    public static final int continuar2 = 2131362268;

    public static final int cvCambioEmisor = 2131362279;

    public static final int cvMessage = 2131362280;

    public static final int cvMessageError = 2131362281;

    public static final int date = 2131362283;

    public static final int description = 2131362291;

    public static final int digit1 = 2131362298;

    public static final int digit2 = 2131362299;

    public static final int digit3 = 2131362300;

    public static final int digit4 = 2131362301;

    public static final int digit5 = 2131362302;

    public static final int digit6 = 2131362303;

    public static final int digitsOff = 2131362304;

    public static final int digitsOn = 2131362305;

    public static final int distritoIndicator = 2131362313;

    public static final int document = 2131362314;

    public static final int drawerLayout = 2131362324;

    /**
     * drawer_layout (2131362325) is one above drawerLayout (2131362324) but is a different id.
     */
    public static final int drawer_layout = 2131362325;

    public static final int editPin = 2131362331;

    public static final int editText5 = 2131362332;

    public static final int email = 2131362335;

    public static final int emptyContainer = 2131362336;

    public static final int etNombreFav = 2131362344;

    public static final int etSearchText = 2131362345;

    public static final int fecha = 2131362350;

    public static final int fechaMY = 2131362351;

    public static final int fechaPeriodo = 2131362352;

    public static final int fechaVencimiento = 2131362353;

    public static final int filtro = 2131362358;

    public static final int filtromov = 2131362359;

    /**
     * A blank final set to 2131362360, while secondPinView (2131363124) and thirdPinView
     * (2131363355) are literals. A switch over the three pin ids can have cases for the second and
     * third but not for this one.
     */
    public static final int firstPinView;

    public static final int flrecplata = 2131362367;

    public static final int formatc = 2131362369;

    public static final int fragmentDos = 2131362370;

    public static final int fragmentTres = 2131362371;

    public static final int fragmentUno = 2131362372;

    public static final int frame = 2131362374;

    public static final int frameBimGoogle = 2131362375;

    public static final int generalContainer = 2131362377;

    public static final int generalContainerCaducado = 2131362378;

    public static final int gif = 2131362381;

    public static final int groupMultipleAnswer = 2131362386;

    public static final int guideline = 2131362390;

    public static final int guideline1 = 2131362391;

    public static final int guideline2 = 2131362392;

    public static final int home = 2131362397;

    public static final int iconAlert = 2131362403;

    public static final int iconoQr = 2131362407;

    public static final int identificador = 2131362408;

    public static final int imageAgencia = 2131362413;

    public static final int imageAlert = 2131362414;

    public static final int imageBim = 2131362415;

    public static final int imageCategoria = 2131362416;

    public static final int imageCompanyLogo = 2131362417;

    public static final int imageCorrectoCapture = 2131362418;

    public static final int imageExperian = 2131362419;

    public static final int imageOperador = 2131362420;

    public static final int imageType = 2131362421;

    public static final int imageView = 2131362422;

    public static final int imageView1 = 2131362423;

    public static final int imageView10 = 2131362424;

    public static final int imageView11 = 2131362425;

    public static final int imageView12 = 2131362426;

    public static final int imageView13 = 2131362427;

    public static final int imageView14 = 2131362428;

    public static final int imageView15 = 2131362429;

    public static final int imageView16 = 2131362430;

    public static final int imageView17 = 2131362431;

    public static final int imageView18 = 2131362432;

    public static final int imageView19 = 2131362433;

    public static final int imageView2 = 2131362434;

    public static final int imageView20 = 2131362435;

    public static final int imageView21 = 2131362436;

    public static final int imageView22 = 2131362437;

    public static final int imageView27 = 2131362438;

    public static final int imageView3 = 2131362439;

    public static final int imageView31 = 2131362440;

    public static final int imageView32 = 2131362441;

    public static final int imageView33 = 2131362442;

    public static final int imageView36 = 2131362443;

    public static final int imageView37 = 2131362444;

    public static final int imageView38 = 2131362445;

    public static final int imageView4 = 2131362446;

    public static final int imageView48 = 2131362447;

    public static final int imageView49 = 2131362448;

    public static final int imageView5 = 2131362449;

    public static final int imageView50 = 2131362450;

    public static final int imageView52 = 2131362451;

    public static final int imageView53 = 2131362452;

    public static final int imageView54 = 2131362453;

    public static final int imageView55 = 2131362454;

    public static final int imageView56 = 2131362455;

    public static final int imageView57 = 2131362456;

    public static final int imageView6 = 2131362457;

    public static final int imageView62 = 2131362458;

    public static final int imageView63 = 2131362459;

    public static final int imageView65 = 2131362460;

    public static final int imageView7 = 2131362461;

    public static final int imageView8 = 2131362462;

    public static final int imageView9 = 2131362463;

    public static final int imageViewBimCapture = 2131362464;

    public static final int imageWU = 2131362465;

    public static final int image_entity = 2131362466;

    public static final int image_menu = 2131362467;

    public static final int imgAlert = 2131362468;

    public static final int imgBackGround = 2131362469;

    /**
     * Receives 2131362470 from the static block; imgBackGround (2131362469) and imgContent
     * (2131362471) sit on either side as literals.
     */
    public static final int imgBimLogo;

    public static final int imgContent = 2131362471;

    public static final int imgLogoLosAndes = 2131362472;

    /**
     * Assigned 2131362473 in the static initializer. A switch over the logo ids can use its
     * literal neighbours as case labels, but not this field.
     */
    public static final int imgLogoOperator;

    public static final int imgLogoSullana = 2131362474;

    public static final int imgMain = 2131362475;

    public static final int imgMsg = 2131362476;

    public static final int imgPopup = 2131362477;

    public static final int imgPresencial = 2131362478;

    public static final int imgService1 = 2131362479;

    public static final int imgService2 = 2131362480;

    public static final int imgService3 = 2131362481;

    /**
     * Takes 2131362482 at run time, between imgService3 (2131362481) and imgSuccess (2131362483).
     */
    public static final int imgStatus;

    public static final int imgSuccess = 2131362483;

    public static final int imgVirtual = 2131362484;

    public static final int img_entidad = 2131362485;

    public static final int img_messenger = 2131362486;

    public static final int img_phone = 2131362487;

    public static final int img_whatsapp = 2131362488;

    public static final int infoHistorial = 2131362493;

    public static final int inicio = 2131362494;

    public static final int inputAddress = 2131362495;

    /**
     * Takes 2131362496 from the static initializer; inputAmountAprox (2131362497) and
     * inputAmountToPay (2131362498) just after it are literals.
     */
    public static final int inputAmount;

    public static final int inputAmountAprox = 2131362497;

    public static final int inputAmountToPay = 2131362498;

    /**
     * Takes 2131362499, set at run time; contentAnswer (2131362249) is an unrelated literal.
     */
    public static final int inputAnswer;

    public static final int inputBornDate = 2131362500;

    public static final int inputCE = 2131362501;

    /**
     * Assigned 2131362502; viewContentCity, also set in the static initializer, is 2131363507.
     */
    public static final int inputCity;

    public static final int inputCode1 = 2131362503;

    public static final int inputCode2 = 2131362504;

    public static final int inputCode3 = 2131362505;

    public static final int inputCodeSended = 2131362506;

    public static final int inputComentario = 2131362507;

    public static final int inputCorreo = 2131362508;

    /**
     * Takes 2131362509, between inputCorreo (2131362508) and inputCountryDocument (2131362510).
     */
    public static final int inputCountry;

    public static final int inputCountryDocument = 2131362510;

    /**
     * Takes 2131362511 at class initialization. viewContentCurrency is the literal 2131363508, and
     * labelCurrency is the run-time value 2131362652.
     */
    public static final int inputCurrency;

    /**
     * Its static-initializer value is 2131362512; inputNumDoc (2131362536) and
     * inputNumeroDocumento (2131362537) are different ids.
     */
    public static final int inputDNI;

    public static final int inputDateEmisionDocument = 2131362513;

    public static final int inputDateExpirationDocument = 2131362514;

    public static final int inputDepartment = 2131362515;

    public static final int inputDigitVerify = 2131362516;

    public static final int inputDistrict = 2131362517;

    public static final int inputDocumentNumber = 2131362518;

    /**
     * Takes 2131362519, one above inputDocumentNumber (2131362518).
     */
    public static final int inputDocumentType;

    public static final int inputEmail = 2131362520;

    /**
     * Takes 2131362521 from the static initializer; inputDateEmisionDocument (2131362513) and
     * viewEmissionDate (2131363515) are other ids.
     */
    public static final int inputEmissionDate;

    public static final int inputFechaCaducidad = 2131362522;

    public static final int inputFechaEmision = 2131362523;

    public static final int inputFechaNacimiento = 2131362524;

    /**
     * Set to 2131362525, between inputFechaNacimiento (2131362524) and inputJobCategory
     * (2131362526).
     */
    public static final int inputIssueDate;

    public static final int inputJobCategory = 2131362526;

    /**
     * Takes 2131362527, assigned at run time; its paternal counterpart further down is 2131362546.
     */
    public static final int inputMaternalLastName;

    public static final int inputMiNumero = 2131362528;

    public static final int inputMontoCompensacion = 2131362529;

    public static final int inputMontoCompra = 2131362530;

    public static final int inputMontoVentas = 2131362531;

    public static final int inputNacionalidad = 2131362532;

    /**
     * Assigned 2131362533; inputNacionalidad (2131362532) and inputNewPass (2131362534) are its
     * literal neighbours.
     */
    public static final int inputNameDestino;

    public static final int inputNewPass = 2131362534;

    /**
     * Takes 2131362535 from the static initializer. inputOldPhone is 2131362542 and labelNewPhone
     * is 2131362731, and both are also set there.
     */
    public static final int inputNewPhone;

    /**
     * Takes 2131362536, directly below inputNumeroDocumento (2131362537), a literal with a longer
     * name.
     */
    public static final int inputNumDoc;

    public static final int inputNumeroDocumento = 2131362537;

    public static final int inputNumeroPhone = 2131362538;

    public static final int inputOTP = 2131362539;

    public static final int inputOccupation = 2131362540;

    public static final int inputOldPass = 2131362541;

    /**
     * Set to 2131362542, one above inputOldPass (2131362541).
     */
    public static final int inputOldPhone;

    /**
     * Takes 2131362543 at class initialization, one below inputOtroNumero (2131362544).
     */
    public static final int inputOriginFondos;

    public static final int inputOtroNumero = 2131362544;

    /**
     * Takes 2131362545; the three inputs that follow take 2131362546, 2131362547 and the literal
     * 2131362548.
     */
    public static final int inputPass;

    /**
     * Takes 2131362546 and, like inputMaternalLastName (2131362527), is set at run time.
     */
    public static final int inputPaternalLastName;

    /**
     * Takes 2131362547 from the static initializer; inputNumeroPhone (2131362538) is a separate
     * literal.
     */
    public static final int inputPhone;

    public static final int inputPhoneToSendVoucher = 2131362548;

    public static final int inputPin = 2131362549;

    public static final int inputProvince = 2131362550;

    public static final int inputReference = 2131362551;

    /**
     * Assigned 2131362552, between inputReference (2131362551) and inputRepeatNewPass
     * (2131362553).
     */
    public static final int inputRelReceiverSender;

    public static final int inputRepeatNewPass = 2131362553;

    public static final int inputSearch = 2131362554;

    /**
     * Takes 2131362555 at class initialization; viewContentState is 2131363511.
     */
    public static final int inputState;

    /**
     * Takes 2131362556; inputTracking just below is the literal 2131362557.
     */
    public static final int inputToken;

    public static final int inputTracking = 2131362557;

    /**
     * Set to 2131362558, one below input_mobile (2131362559).
     */
    public static final int inputTransactionReason;

    public static final int input_mobile = 2131362559;

    public static final int invitarBim = 2131362561;

    public static final int item = 2131362564;

    public static final int itemBim = 2131362569;

    public static final int itemCodigo = 2131362570;

    public static final int itemCorreo = 2131362571;

    public static final int itemEntidad = 2131362572;

    public static final int itemFecha = 2131362573;

    public static final int itemFechaCapture = 2131362574;

    public static final int itemMontoCompensacion = 2131362575;

    public static final int itemMontoCompras = 2131362576;

    public static final int itemMontoVentas = 2131362577;

    public static final int itemNombre = 2131362578;

    public static final int itemNumOperacion = 2131362579;

    public static final int itemNumOperacionCapture = 2131362580;

    public static final int itemNumeroDocumento = 2131362581;

    public static final int itemOtraPersona = 2131362582;

    public static final int itemOtrasEntidades = 2131362583;

    public static final int itemParaMi = 2131362584;

    public static final int itemPeriodo = 2131362585;

    public static final int itemRoundContainer = 2131362586;

    public static final int itemsOperadores = 2131362588;

    public static final int ivBurger = 2131362589;

    public static final int ivClose = 2131362590;

    public static final int ivEdit = 2131362591;

    public static final int ivFav = 2131362592;

    public static final int ivFirtsImage = 2131362593;

    public static final int ivIcon = 2131362594;

    public static final int ivIconSign = 2131362595;

    public static final int ivImagen = 2131362596;

    public static final int ivLine = 2131362597;

    public static final int ivLogo = 2131362598;

    public static final int ivMandarVeltevo = 2131362599;

    public static final int ivOjo = 2131362600;

    public static final int ivOptionCe = 2131362601;

    public static final int ivOptionDni = 2131362602;

    public static final int ivQR = 2131362603;

    public static final int ivRecibirVeltevo = 2131362604;

    public static final int ivSearch = 2131362605;

    public static final int ivSecondImage = 2131362606;

    public static final int ivSlideImage = 2131362607;

    public static final int ivStar = 2131362608;

    public static final int ivThirdImage = 2131362609;

    public static final int ivVisibility = 2131362610;

    public static final int ivVisibilityOff = 2131362611;

    public static final int labelAccountNumber = 2131362614;

    public static final int labelAccountType = 2131362615;

    public static final int labelAddress = 2131362616;

    public static final int labelAgencia = 2131362617;

    /**
     * Takes 2131362618 from the static initializer, right after labelAgencia (2131362617); the
     * next two fields continue the run with 2131362619 and 2131362620.
     */
    public static final int labelAlertForCE;

    /**
     * Takes 2131362619 at run time; labelAmountKey (2131362621) and labelAmountValue (2131362623)
     * are literals.
     */
    public static final int labelAmount;

    /**
     * Takes 2131362620; labelAprox (2131362624) is a different, literal id.
     */
    public static final int labelAmountAprox;

    public static final int labelAmountKey = 2131362621;

    public static final int labelAmountMinimo = 2131362622;

    public static final int labelAmountValue = 2131362623;

    public static final int labelAprox = 2131362624;

    public static final int labelBalance = 2131362625;

    public static final int labelBank = 2131362626;

    public static final int labelBody = 2131362627;

    public static final int labelBodyExtra = 2131362628;

    public static final int labelBornDate = 2131362629;

    public static final int labelCapital = 2131362630;

    public static final int labelCharge = 2131362631;

    public static final int labelChargeKey = 2131362632;

    public static final int labelChargeMinimo = 2131362633;

    public static final int labelChargeValue = 2131362634;

    /**
     * Assigned 2131362635. labelClientName follows at 2131362636, and labelClientTitle, a literal,
     * at 2131362637.
     */
    public static final int labelClient;

    /**
     * Takes 2131362636 and is set at run time, while labelClientTitle just below is a constant.
     */
    public static final int labelClientName;

    public static final int labelClientTitle = 2131362637;

    public static final int labelCodeCNS = 2131362638;

    public static final int labelCodigo = 2131362639;

    public static final int labelComision = 2131362640;

    /**
     * Takes 2131362641, between labelComision (2131362640) and labelCommerceName (2131362642).
     */
    public static final int labelComisionWU;

    public static final int labelCommerceName = 2131362642;

    /**
     * labelCommission, with a double m, is 2131362643 from the static initializer; labelComision,
     * with one m, is the literal 2131362640.
     */
    public static final int labelCommission;

    public static final int labelCompany = 2131362644;

    public static final int labelCongraClient = 2131362645;

    /**
     * Takes 2131362646, between labelCongraClient (2131362645) and labelCost (2131362647).
     */
    public static final int labelConversion;

    public static final int labelCost = 2131362647;

    public static final int labelCounter = 2131362648;

    public static final int labelCountry = 2131362649;

    public static final int labelCountryDestino = 2131362650;

    /**
     * Takes 2131362651; labelNumCredit, with the words in the other order, is 2131362734.
     */
    public static final int labelCreditNum;

    /**
     * Takes 2131362652 at class initialization, one below the literal 2131362653 that follows it.
     */
    public static final int labelCurrency;

    public static final int labelCurrentSliderWU = 2131362653;

    public static final int labelCustomTxt = 2131362654;

    /**
     * Takes 2131362655. labelNumDNI is 2131362735, and labelUserDni is the literal 2131362824.
     */
    public static final int labelDNI;

    public static final int labelDateExpiration = 2131362656;

    public static final int labelDateExpirationMinimo = 2131362657;

    public static final int labelDescription = 2131362658;

    public static final int labelDescriptionAdicional = 2131362659;

    public static final int labelDescriptionAlert = 2131362660;

    public static final int labelDescriptionStep = 2131362661;

    public static final int labelDestination = 2131362662;

    public static final int labelDestinationName = 2131362663;

    public static final int labelDestinationPhone = 2131362664;

    public static final int labelDestino = 2131362665;

    /**
     * Assigned 2131362666, just after labelDestino (2131362665).
     */
    public static final int labelDestinoAddress;

    /**
     * Takes 2131362667; labelDestinationName (2131362663) is a separate literal with the English
     * spelling.
     */
    public static final int labelDestinoName;

    public static final int labelDistance = 2131362668;

    public static final int labelDistrito = 2131362669;

    public static final int labelDocument = 2131362670;

    public static final int labelDocument2 = 2131362671;

    public static final int labelDocument3 = 2131362672;

    public static final int labelDocumentNumber = 2131362673;

    public static final int labelEditEmailDesc = 2131362674;

    public static final int labelEmail = 2131362675;

    public static final int labelEmisor = 2131362676;

    /**
     * Takes 2131362677, between labelEmisor (2131362676) and labelEmisorKO (2131362678).
     */
    public static final int labelEmisorDocument;

    public static final int labelEmisorKO = 2131362678;

    /**
     * Takes 2131362679 at run time; labelIssuerName (2131362713) is another id.
     */
    public static final int labelEmisorName;

    public static final int labelEmissionDate = 2131362680;

    public static final int labelEntidad = 2131362681;

    public static final int labelEntity = 2131362682;

    public static final int labelEnvioFisico = 2131362683;

    public static final int labelError = 2131362684;

    /**
     * Set to 2131362685, between labelError (2131362684) and labelExpirationDate (2131362686).
     */
    public static final int labelExchangeRate;

    public static final int labelExpirationDate = 2131362686;

    public static final int labelExpirationDateValue = 2131362687;

    public static final int labelExtra = 2131362688;

    public static final int labelFavorito = 2131362689;

    public static final int labelFecha = 2131362690;

    public static final int labelFechaVencimiento = 2131362691;

    public static final int labelFilter = 2131362692;

    public static final int labelFilter11 = 2131362693;

    public static final int labelFilter2 = 2131362694;

    public static final int labelFilter3 = 2131362695;

    public static final int labelFilter4 = 2131362696;

    public static final int labelFilter5 = 2131362697;

    public static final int labelFirstPayDate = 2131362698;

    public static final int labelFrecuencia = 2131362699;

    public static final int labelFrecuenciaTitle = 2131362700;

    public static final int labelGroupTitle = 2131362701;

    public static final int labelHistoryType = 2131362702;

    public static final int labelHolderName = 2131362703;

    public static final int labelIDTrans = 2131362704;

    /**
     * Takes 2131362705 and is followed by labelITF at 2131362706; both come from the static
     * initializer.
     */
    public static final int labelIGV;

    /**
     * Takes 2131362706; textViewITF is a literal id, 2131363342.
     */
    public static final int labelITF;

    public static final int labelIdentifierCode = 2131362707;

    public static final int labelIdentifierTitle = 2131362708;

    public static final int labelIdentifierTitle2 = 2131362709;

    public static final int labelIdentifierTitle3 = 2131362710;

    public static final int labelImporteTotalCouta = 2131362711;

    public static final int labelInteresCompe = 2131362712;

    public static final int labelIssuerName = 2131362713;

    public static final int labelJob = 2131362714;

    public static final int labelLastnameKO = 2131362715;

    public static final int labelLeyProteccionDatos = 2131362716;

    public static final int labelLogoExperian = 2131362717;

    public static final int labelMesageAmount = 2131362718;

    public static final int labelMinimoAmount = 2131362719;

    public static final int labelMonthlyFee = 2131362720;

    public static final int labelMonto = 2131362721;

    public static final int labelMontoCouta = 2131362722;

    /**
     * Takes 2131362723, between labelMontoCouta (2131362722) and labelMontoOrigenSoles
     * (2131362724).
     */
    public static final int labelMontoEnviar;

    public static final int labelMontoOrigenSoles = 2131362724;

    public static final int labelMsmDesgravamen = 2131362725;

    public static final int labelMsmService = 2131362726;

    public static final int labelMyPhone = 2131362727;

    public static final int labelName = 2131362728;

    public static final int labelNameCNS = 2131362729;

    public static final int labelNameUser = 2131362730;

    /**
     * Takes 2131362731 at class initialization; labelOldNumber, its counterpart, is 2131362740.
     */
    public static final int labelNewPhone;

    public static final int labelNombre = 2131362732;

    public static final int labelNotifyAmountMax = 2131362733;

    /**
     * Takes 2131362734 and is followed by labelNumDNI at 2131362735; labelCreditNum (2131362651)
     * is a different id.
     */
    public static final int labelNumCredit;

    /**
     * Takes 2131362735, one below labelNumber (2131362736).
     */
    public static final int labelNumDNI;

    public static final int labelNumber = 2131362736;

    public static final int labelNumberUser = 2131362737;

    public static final int labelNumeroCuota = 2131362738;

    public static final int labelNumeroCuotaTitle = 2131362739;

    /**
     * Assigned 2131362740, between labelNumeroCuotaTitle (2131362739) and labelOpeCode
     * (2131362741).
     */
    public static final int labelOldNumber;

    public static final int labelOpeCode = 2131362741;

    public static final int labelOpeCodeTitle = 2131362742;

    /**
     * labelOpeDate is 2131362743, labelOperationDate is 2131362745 and labelOperationNumber is
     * 2131362746, all from the static initializer. The literal labelOperacionNombre (2131362744)
     * sits between them.
     */
    public static final int labelOpeDate;

    public static final int labelOperacionNombre = 2131362744;

    public static final int labelOperationDate;

    /**
     * Takes 2131362746, one below labelOperationTitle (2131362747).
     */
    public static final int labelOperationNumber;

    public static final int labelOperationTitle = 2131362747;

    public static final int labelOperator = 2131362748;

    public static final int labelOrigen = 2131362749;

    public static final int labelOrigin = 2131362750;

    public static final int labelOriginAmount = 2131362751;

    public static final int labelOtroNumero = 2131362752;

    public static final int labelPaymentCode = 2131362753;

    public static final int labelPaymentReference = 2131362754;

    public static final int labelPhone = 2131362755;

    public static final int labelPhoneLine1 = 2131362756;

    public static final int labelPhoneLine2 = 2131362757;

    public static final int labelPhoneLine3 = 2131362758;

    /**
     * Takes 2131362759, between labelPhoneLine3 (2131362758) and labelProblemToLogin (2131362760).
     */
    public static final int labelPoliticaPrivacidad;

    public static final int labelProblemToLogin = 2131362760;

    public static final int labelProduct = 2131362761;

    public static final int labelProductTitle = 2131362762;

    public static final int labelProfileAccountType = 2131362763;

    public static final int labelPromo = 2131362764;

    public static final int labelProvincia = 2131362765;

    public static final int labelQrIssuer = 2131362766;

    /**
     * Takes 2131362767, between labelQrIssuer (2131362766) and labelQuestionTitle (2131362768).
     */
    public static final int labelQuestion;

    public static final int labelQuestionTitle = 2131362768;

    public static final int labelReference = 2131362769;

    public static final int labelReferenceTitle = 2131362770;

    public static final int labelReferencia = 2131362771;

    public static final int labelReiniciarClave = 2131362772;

    public static final int labelReportCost = 2131362773;

    public static final int labelSeguroDes = 2131362774;

    public static final int labelSeguroRies = 2131362775;

    /**
     * labelService is 2131362776 and labelServiceName is 2131362781, both run-time values. The
     * literals labelServiceDescription1 to labelServiceMessage (2131362777 to 2131362780) fall
     * between them.
     */
    public static final int labelService;

    public static final int labelServiceDescription1 = 2131362777;

    public static final int labelServiceDescription2 = 2131362778;

    public static final int labelServiceDescription3 = 2131362779;

    public static final int labelServiceMessage = 2131362780;

    /**
     * Takes 2131362781, one below labelServiceResponse (2131362782).
     */
    public static final int labelServiceName;

    public static final int labelServiceResponse = 2131362782;

    public static final int labelServiceTitle1 = 2131362783;

    public static final int labelServiceTitle2 = 2131362784;

    public static final int labelServiceTitle3 = 2131362785;

    public static final int labelServices = 2131362786;

    public static final int labelSex = 2131362787;

    public static final int labelStaticAmount = 2131362788;

    public static final int labelStaticComision = 2131362789;

    public static final int labelTem = 2131362790;

    public static final int labelTemTitle = 2131362791;

    public static final int labelTerminos = 2131362792;

    /**
     * Takes 2131362793, between labelTerminos (2131362792) and labelTextMiNumero (2131362794).
     */
    public static final int labelTerminosCondiciones;

    public static final int labelTextMiNumero = 2131362794;

    public static final int labelTextMonto = 2131362795;

    public static final int labelTextRecargar = 2131362796;

    public static final int labelTipoCuenta = 2131362797;

    public static final int labelTitle = 2131362798;

    public static final int labelTitleAlert = 2131362799;

    public static final int labelTitleCollection = 2131362800;

    public static final int labelTitleConfirmPass = 2131362801;

    public static final int labelTitleDocNumber = 2131362802;

    public static final int labelTitleDocType = 2131362803;

    public static final int labelTitleFragment = 2131362804;

    public static final int labelTitleInputAmount = 2131362805;

    public static final int labelTitleItemDeuda = 2131362806;

    public static final int labelTitleListDebt = 2131362807;

    public static final int labelTitleNav = 2131362808;

    public static final int labelTitleNeedHelp = 2131362809;

    public static final int labelTitleOtp = 2131362810;

    /**
     * Takes 2131362811 from the static initializer; labelTotalAmount (2131362812) and
     * labelTotalDebt (2131362815) are literals.
     */
    public static final int labelTotal;

    public static final int labelTotalAmount = 2131362812;

    public static final int labelTotalAmountKey = 2131362813;

    public static final int labelTotalAmountValue = 2131362814;

    public static final int labelTotalDebt = 2131362815;

    /**
     * Takes 2131362816 at run time, one above labelTotalDebt (2131362815).
     */
    public static final int labelTotalRecibir;

    /**
     * Takes 2131362817; inputTracking (2131362557) and labelTrackingError (2131362818) are
     * separate ids.
     */
    public static final int labelTracking;

    public static final int labelTrackingError = 2131362818;

    public static final int labelTrackingKO = 2131362819;

    public static final int labelTrackingLimit = 2131362820;

    public static final int labelTxt = 2131362821;

    /**
     * Assigned 2131362822; labelTipoCuenta (2131362797) and tvTypeAccount (2131363429) are other
     * ids.
     */
    public static final int labelTypeAccount;

    public static final int labelUserData = 2131362823;

    public static final int labelUserDni = 2131362824;

    public static final int labelUserName = 2131362825;

    public static final int labelValorCuota = 2131362826;

    public static final int labelWelcome = 2131362827;

    public static final int label_by_messenger = 2131362828;

    public static final int label_by_phone = 2131362829;

    public static final int label_by_whatsapp = 2131362830;

    public static final int label_menu_title = 2131362831;

    public static final int label_phone_phone = 2131362832;

    public static final int label_phone_whatsapp = 2131362833;

    public static final int label_title = 2131362834;

    public static final int label_user_messenger = 2131362835;

    public static final int labeltextNumber = 2131362837;

    public static final int lebelPhone = 2131362841;

    public static final int limite = 2131362847;

    public static final int limite3 = 2131362848;

    public static final int lineSeparator = 2131362852;

    public static final int lineSeparator1 = 2131362853;

    public static final int lineSeparator2 = 2131362854;

    public static final int lineSeparator3 = 2131362855;

    public static final int lineSeparator4 = 2131362856;

    public static final int lineSeparator5 = 2131362857;

    public static final int lineSeparator6 = 2131362858;

    public static final int lineSeparator7 = 2131362859;

    public static final int lineSeparator8 = 2131362860;

    public static final int lineSeparator9 = 2131362861;

    public static final int lineSeparatorError = 2131362862;

    public static final int linea = 2131362863;

    public static final int lineaSeparator = 2131362864;

    public static final int linear = 2131362865;

    public static final int linear2 = 2131362866;

    public static final int linearComision = 2131362867;

    public static final int linearFecha = 2131362868;

    public static final int linearLayout = 2131362869;

    public static final int linearLayout1 = 2131362870;

    public static final int linearLayout11 = 2131362871;

    public static final int linearLayout12 = 2131362872;

    public static final int linearLayout13 = 2131362873;

    public static final int linearLayout2 = 2131362874;

    public static final int linearLayout3 = 2131362875;

    public static final int linearLayout4 = 2131362876;

    public static final int linearLayout5 = 2131362877;

    public static final int linearLayout6 = 2131362878;

    public static final int linearLayout7 = 2131362879;

    public static final int linearLayout8 = 2131362880;

    public static final int linearLayout9 = 2131362881;

    public static final int linearMTCN = 2131362882;

    public static final int linearMonedaOrigen = 2131362883;

    public static final int linearMontoOrigen = 2131362884;

    public static final int linearTotal = 2131362885;

    public static final int lineati = 2131362886;

    public static final int listViewServices = 2131362888;

    public static final int loadingWelreLor = 2131362892;

    public static final int logo = 2131362894;

    public static final int logoBim = 2131362895;

    public static final int mainBtn = 2131362897;

    public static final int mainConteinerApp = 2131362898;

    public static final int mainConteinerWeb = 2131362899;

    public static final int mainImg = 2131362900;

    public static final int map = 2131362901;

    public static final int messageAmount = 2131362928;

    public static final int messageByCaducado = 2131362929;

    public static final int messageContainer = 2131362930;

    public static final int messageContrasena = 2131362931;

    public static final int messageError = 2131362932;

    public static final int monto = 2131362943;

    public static final int montoContainer = 2131362944;

    public static final int montoOrigenSoles = 2131362945;

    public static final int montos = 2131362946;

    public static final int mostrarAgentesList = 2131362947;

    public static final int mostrarOficinasList = 2131362948;

    public static final int movimientos = 2131362950;

    public static final int msj = 2131362951;

    public static final int nameApp = 2131362976;

    public static final int nameWeb = 2131362977;

    public static final int nav_graph = 2131362979;

    public static final int nocomisiones = 2131362994;

    public static final int nuevocorreo = 2131363001;

    public static final int numbers = 2131363002;

    public static final int numeroPhoneDestino = 2131363003;

    public static final int numeroRuc = 2131363004;

    public static final int ojo = 2131363006;

    public static final int ojo2 = 2131363007;

    public static final int ojo3 = 2131363008;

    public static final int opcionesPrecio = 2131363012;

    public static final int optionCe = 2131363013;

    public static final int optionDni = 2131363014;

    public static final int otp = 2131363015;

    public static final int pagaPrestamo = 2131363020;

    public static final int pagaUnique = 2131363021;

    /**
     * Takes 2131363024 from the static initializer, between pagaUnique (2131363021) and periodos
     * (2131363033).
     */
    public static final int parentConstraint;

    public static final int periodos = 2131363033;

    public static final int pinView = 2131363036;

    public static final int briderex = 2131363037;

    public static final int precio10Soles = 2131363040;

    public static final int precio15Soles = 2131363041;

    public static final int precio5Soles = 2131363042;

    public static final int preview = 2131363043;

    /**
     * Takes 2131363044, one below progressOperadores (2131363045); viewProgress is another
     * run-time id, 2131363534.
     */
    public static final int progressBar;

    public static final int progressOperadores = 2131363045;

    public static final int promofoto = 2131363050;

    public static final int provinciaIndicator = 2131363051;

    public static final int qr = 2131363052;

    public static final int radioButton = 2131363054;

    /**
     * This field and the next take 2131363055 and 2131363056 from the static initializer, right
     * after radioButton (2131363054).
     */
    public static final int radioButtonNo;

    public static final int radioButtonYes;

    public static final int recfiltros = 2131363058;

    public static final int recyclerAgenciaBim = 2131363061;

    public static final int recyclerBimPointFilter = 2131363062;

    public static final int recyclerDeudas = 2131363063;

    public static final int recyclerHistoryType = 2131363064;

    public static final int recyclerListCredito = 2131363065;

    public static final int recyclerListDocument = 2131363066;

    public static final int recyclerNumCreditos = 2131363067;

    /**
     * Assigned 2131363068 in the static initializer, one above recyclerNumCreditos (2131363067),
     * which is a literal and a different id.
     */
    public static final int recyclerNumCreditosSullana;

    public static final int recyclerOtrasEntidades = 2131363069;

    public static final int recyclerServiceTypeFilter = 2131363070;

    public static final int recyclerServiceTypeFilterAgente = 2131363071;

    public static final int recyclerServiceTypeFilterOficina = 2131363072;

    public static final int recyclerTypeDocument = 2131363073;

    public static final int recyclerView = 2131363074;

    public static final int relativeLayout = 2131363075;

    public static final int rv3ButtonSection = 2131363085;

    public static final int rvCategories = 2131363086;

    public static final int rvEmisores = 2131363087;

    public static final int rvFavoritos = 2131363088;

    public static final int rvLeftMenu = 2131363089;

    public static final int rvLeftMenuBottom = 2131363090;

    public static final int rvOperadores = 2131363091;

    public static final int saldofiltro = 2131363092;

    public static final int scanner_view = 2131363098;

    public static final int scrollSunat = 2131363103;

    /**
     * A blank final set to 2131363104, while scrollView2 through scrollView9 (2131363105 to
     * 2131363112) are literals. Of that series, only this one is read at run time.
     */
    public static final int scrollView;

    public static final int scrollView2 = 2131363105;

    public static final int scrollView3 = 2131363106;

    public static final int scrollView4 = 2131363107;

    public static final int scrollView5 = 2131363108;

    public static final int scrollView6 = 2131363109;

    public static final int scrollView7 = 2131363110;

    public static final int scrollView8 = 2131363111;

    public static final int scrollView9 = 2131363112;

    public static final int secondPinView = 2131363124;

    public static final int seekBarRatio = 2131363125;

    public static final int send = 2131363129;

    public static final int separadorCaducado1 = 2131363131;

    public static final int separatorCapture = 2131363132;

    public static final int sicomisiones = 2131363139;

    public static final int sp1 = 2131363152;

    public static final int sp2 = 2131363153;

    public static final int sp3 = 2131363154;

    public static final int spin_custom = 2131363157;

    public static final int spinnerDay = 2131363158;

    public static final int spinnerIssuer = 2131363159;

    public static final int spinnerPin = 2131363160;

    public static final int spn1 = 2131363163;

    public static final int spn2 = 2131363164;

    public static final int spn3 = 2131363165;

    public static final int spnentidad = 2131363166;

    public static final int spnoperador = 2131363167;

    public static final int swt = 2131363190;

    public static final int swtFilter = 2131363191;

    public static final int swtFilterAgente = 2131363192;

    public static final int swtFilterOficina = 2131363193;

    public static final int swtFilterTipoServicio = 2131363194;

    public static final int swtfecha = 2131363195;

    public static final int swtfechaMY = 2131363196;

    public static final int swttodo = 2131363197;

    public static final int text14 = 2131363218;

    public static final int text3 = 2131363220;

    public static final int textCalendario = 2131363221;

    public static final int textComisionCapture = 2131363222;

    public static final int textConfirmarContrasena = 2131363223;

    public static final int textDatosSolicitante = 2131363224;

    public static final int textFechaCapture = 2131363226;

    public static final int textMessageCode = 2131363227;

    public static final int textOperacionCapture = 2131363228;

    public static final int textOperationSuccess = 2131363229;

    public static final int textOtrasEntidades = 2131363230;

    public static final int textPeriodo = 2131363231;

    public static final int textQR = 2131363232;

    public static final int textRuc = 2131363233;

    public static final int textSeleccionar = 2131363234;

    public static final int textTipoHistorial = 2131363238;

    public static final int textTituloRuc = 2131363239;

    public static final int textView = 2131363241;

    public static final int textView1 = 2131363242;

    public static final int textView10 = 2131363243;

    public static final int textView101 = 2131363244;

    public static final int textView102 = 2131363245;

    public static final int textView103 = 2131363246;

    public static final int textView104 = 2131363247;

    public static final int textView105 = 2131363248;

    public static final int textView106 = 2131363249;

    public static final int textView107 = 2131363250;

    public static final int textView11 = 2131363251;

    public static final int textView110 = 2131363252;

    public static final int textView111 = 2131363253;

    public static final int textView112 = 2131363254;

    public static final int textView117 = 2131363255;

    public static final int textView118 = 2131363256;

    public static final int textView12 = 2131363257;

    public static final int textView123 = 2131363258;

    public static final int textView124 = 2131363259;

    public static final int textView13 = 2131363260;

    public static final int textView132 = 2131363261;

    public static final int textView134 = 2131363262;

    public static final int textView136 = 2131363263;

    public static final int textView14 = 2131363264;

    public static final int textView15 = 2131363265;

    public static final int textView16 = 2131363266;

    public static final int textView17 = 2131363267;

    public static final int textView18 = 2131363268;

    public static final int textView19 = 2131363269;

    public static final int textView2 = 2131363270;

    public static final int textView20 = 2131363271;

    public static final int textView21 = 2131363272;

    public static final int textView22 = 2131363273;

    public static final int textView23 = 2131363274;

    public static final int textView24 = 2131363275;

    public static final int textView25 = 2131363276;

    public static final int textView26 = 2131363277;

    public static final int textView27 = 2131363278;

    public static final int textView28 = 2131363279;

    public static final int textView29 = 2131363280;

    public static final int textView3 = 2131363281;

    public static final int textView30 = 2131363282;

    public static final int textView31 = 2131363283;

    public static final int textView32 = 2131363284;

    public static final int textView33 = 2131363285;

    public static final int textView34 = 2131363286;

    public static final int textView35 = 2131363287;

    public static final int textView36 = 2131363288;

    public static final int textView37 = 2131363289;

    public static final int textView38 = 2131363290;

    public static final int textView4 = 2131363291;

    public static final int textView42 = 2131363292;

    public static final int textView43 = 2131363293;

    public static final int textView44 = 2131363294;

    public static final int textView45 = 2131363295;

    public static final int textView456 = 2131363296;

    public static final int textView46 = 2131363297;

    public static final int textView47 = 2131363298;

    public static final int textView48 = 2131363299;

    public static final int textView49 = 2131363300;

    public static final int textView5 = 2131363301;

    public static final int textView50 = 2131363302;

    public static final int textView51 = 2131363303;

    public static final int textView51Error = 2131363304;

    public static final int textView52 = 2131363305;

    public static final int textView53 = 2131363306;

    public static final int textView54 = 2131363307;

    public static final int textView55 = 2131363308;

    public static final int textView57 = 2131363309;

    public static final int textView58 = 2131363310;

    public static final int textView59 = 2131363311;

    public static final int textView6 = 2131363312;

    public static final int textView60 = 2131363313;

    public static final int textView61 = 2131363314;

    public static final int textView62 = 2131363315;

    public static final int textView64 = 2131363316;

    public static final int textView65 = 2131363317;

    public static final int textView66 = 2131363318;

    public static final int textView67 = 2131363319;

    public static final int textView68 = 2131363320;

    public static final int textView69 = 2131363321;

    public static final int textView7 = 2131363322;

    public static final int textView70 = 2131363323;

    public static final int textView71 = 2131363324;

    public static final int textView72 = 2131363325;

    public static final int textView75 = 2131363326;

    public static final int textView76 = 2131363327;

    public static final int textView77 = 2131363328;

    public static final int textView78 = 2131363329;

    public static final int textView79 = 2131363330;

    public static final int textView8 = 2131363331;

    public static final int textView80 = 2131363332;

    public static final int textView81 = 2131363333;

    public static final int textView82 = 2131363334;

    public static final int textView83 = 2131363335;

    public static final int textView89 = 2131363336;

    public static final int textView9 = 2131363337;

    public static final int textView90 = 2131363338;

    public static final int textView93 = 2131363339;

    public static final int textView94 = 2131363340;

    public static final int textViewError = 2131363341;

    public static final int textViewITF = 2131363342;

    public static final int text_contrasena = 2131363345;

    public static final int thirdPinView = 2131363355;

    /**
     * Assigned 2131363357, one below tipoDocumento (2131363358) and two above thirdPinView
     * (2131363355).
     */
    public static final int tipoCredito;

    public static final int tipoDocumento = 2131363358;

    public static final int tipoHistorial = 2131363359;

    public static final int title = 2131363360;

    public static final int titleAgentes = 2131363361;

    public static final int titleCajero = 2131363362;

    public static final int titleContent = 2131363363;

    public static final int titleOficina = 2131363365;

    public static final int titleSunatRus = 2131363366;

    public static final int titulo = 2131363369;

    public static final int tituloAgentes = 2131363370;

    public static final int topContainer = 2131363373;

    public static final int tvAviso = 2131363385;

    public static final int tvCarnet = 2131363386;

    public static final int tvCategory = 2131363387;

    public static final int tvCategoryName = 2131363388;

    public static final int tvCodigoPago = 2131363389;

    public static final int tvCompany = 2131363390;

    public static final int tvCompanyName = 2131363391;

    public static final int tvCuentasimpli = 2131363392;

    public static final int tvDNI = 2131363393;

    public static final int tvDesc = 2131363394;

    public static final int tvDigits = 2131363395;

    public static final int tvDireccion = 2131363396;

    /**
     * tvDni (2131363397) and tvDNI (2131363393) differ only in capitals and hold different values.
     */
    public static final int tvDni = 2131363397;

    public static final int tvEliminar = 2131363398;

    public static final int tvEmpresa = 2131363399;

    public static final int tvFav = 2131363400;

    public static final int tvFechaNacimiento = 2131363401;

    public static final int tvForgotPass = 2131363402;

    public static final int tvGeneral = 2131363403;

    public static final int tvLabel = 2131363404;

    public static final int tvLabelCuidad = 2131363405;

    public static final int tvLabelEstado = 2131363406;

    public static final int tvLabelMoneda = 2131363407;

    public static final int tvLabelMonto = 2131363408;

    public static final int tvMessage = 2131363409;

    public static final int tvMessageAdicional = 2131363410;

    /**
     * This field and tvMontoIngresado take 2131363411 and 2131363412 from the static initializer,
     * between tvMessageAdicional (2131363410) and tvMovimientos (2131363413).
     */
    public static final int tvMontoConvertido;

    public static final int tvMontoIngresado;

    public static final int tvMovimientos = 2131363413;

    public static final int tvNacionalidad = 2131363414;

    public static final int tvNombre = 2131363415;

    public static final int tvOperationSuccess = 2131363416;

    public static final int tvServicio = 2131363417;

    public static final int tvSexo = 2131363418;

    public static final int tvStatic1 = 2131363419;

    public static final int tvStatic2 = 2131363420;

    public static final int tvStatic3 = 2131363421;

    public static final int tvSubtitle = 2131363422;

    public static final int tvSubtitleOTP = 2131363423;

    public static final int tvTelefono = 2131363424;

    public static final int tvTextStatic = 2131363425;

    public static final int tvTipoCuenta = 2131363426;

    public static final int tvTitleOTP = 2131363427;

    public static final int tvTokenCall = 2131363428;

    public static final int tvTypeAccount = 2131363429;

    public static final int tvVersion = 2131363430;

    public static final int tvVolver = 2131363431;

    public static final int tvWelcome = 2131363432;

    public static final int tvtextStatic2 = 2131363433;

    public static final int tvtextStatic3 = 2131363434;

    public static final int txt4 = 2131363435;

    public static final int txtCorreo = 2131363436;

    public static final int txtNumero = 2131363437;

    public static final int txtNumeroDocumento = 2131363438;

    public static final int txtOperacion = 2131363439;

    public static final int txtOperacionCapture = 2131363440;

    public static final int txtPeriodo = 2131363441;

    public static final int txtPresencial = 2131363442;

    public static final int txtRUC = 2131363443;

    public static final int txtTipoDocumento = 2131363444;

    public static final int txtVirtual = 2131363445;

    public static final int txtcel = 2131363446;

    public static final int txtcodigo = 2131363447;

    public static final int txtcodpago = 2131363448;

    public static final int txtcodpagoCapture = 2131363449;

    public static final int txtcomision = 2131363450;

    public static final int txtcomisionCapture = 2131363451;

    public static final int txtcompensar = 2131363452;

    public static final int txtcompra = 2131363453;

    public static final int txtdescel = 2131363454;

    public static final int txtdesmonto = 2131363455;

    public static final int txtdesnom = 2131363456;

    public static final int txtestado = 2131363457;

    public static final int txtfecha = 2131363458;

    public static final int txtfechaCapture = 2131363459;

    public static final int txtmonto = 2131363460;

    public static final int txtmontoCapture = 2131363461;

    public static final int txtmontoTotal = 2131363462;

    public static final int txtnombre = 2131363463;

    public static final int txtnombreCapture = 2131363464;

    public static final int txtnomdes = 2131363465;

    public static final int txtoperador = 2131363466;

    public static final int txtpromo = 2131363467;

    public static final int txtreccel = 2131363468;

    public static final int txtrecmonto = 2131363469;

    public static final int txtreferencia = 2131363470;

    public static final int txtruc = 2131363471;

    public static final int txtsub = 2131363472;

    public static final int txtusuario = 2131363473;

    public static final int txtventa = 2131363474;

    public static final int txtvolver = 2131363475;

    public static final int txtvolver1 = 2131363476;

    public static final int userContainerERROR = 2131363482;

    public static final int userContainerKO = 2131363483;

    public static final int userContainerOK = 2131363484;

    public static final int userDataCaducado = 2131363485;

    public static final int userDataContainer = 2131363486;

    public static final int userDataContainerCapture = 2131363487;

    public static final int userDataContainerERROR = 2131363488;

    public static final int userDataContainerKO = 2131363489;

    public static final int userDataCorreoCaducado = 2131363490;

    public static final int userDataDireccionCaducado = 2131363491;

    public static final int userDataDocumentoCaducado = 2131363492;

    public static final int userDataPuestoLCaducado = 2131363493;

    public static final int validarDocCaducidad = 2131363494;

    public static final int view = 2131363496;

    public static final int view2 = 2131363497;

    public static final int viewBody = 2131363498;

    public static final int viewButtons = 2131363499;

    public static final int viewCallForToken = 2131363500;

    public static final int viewCardPointBim = 2131363501;

    public static final int viewCategoria = 2131363502;

    public static final int viewContent = 2131363503;

    public static final int viewContentAmount = 2131363504;

    public static final int viewContentChangeDevice = 2131363505;

    public static final int viewContentChangePNumber = 2131363506;

    /**
     * Takes 2131363507, between viewContentChangePNumber (2131363506) and viewContentCurrency
     * (2131363508).
     */
    public static final int viewContentCity;

    public static final int viewContentCurrency = 2131363508;

    /**
     * The error, state and success content ids (2131363509, 2131363511, 2131363512) are set at run
     * time, while viewContentSlider (2131363510) among them is a literal.
     */
    public static final int viewContentError;

    public static final int viewContentSlider = 2131363510;

    public static final int viewContentState;

    /**
     * Takes 2131363512, one below viewDebt (2131363513).
     */
    public static final int viewContentSuccess;

    public static final int viewDebt = 2131363513;

    public static final int viewEditEmail = 2131363514;

    /**
     * Takes 2131363515, between viewEditEmail (2131363514) and viewEmpresa (2131363516).
     */
    public static final int viewEmissionDate;

    public static final int viewEmpresa = 2131363516;

    public static final int viewExtra = 2131363517;

    public static final int viewExtraData1 = 2131363518;

    public static final int viewExtraData2 = 2131363519;

    /**
     * Takes 2131363520, after viewExtraData2 (2131363519); Header near the top of the class is the
     * unrelated literal 2131361809.
     */
    public static final int viewHeader;

    public static final int viewIdentificador = 2131363521;

    public static final int viewMenu = 2131363522;

    public static final int viewMiCorreo = 2131363523;

    public static final int viewMiNumero = 2131363524;

    public static final int viewNoPromociones = 2131363525;

    public static final int viewOperationData = 2131363526;

    public static final int viewOperationStatus = 2131363527;

    public static final int viewOtrasEntidades = 2131363528;

    public static final int viewPagerRv = 2131363529;

    public static final int viewPagerSlider = 2131363530;

    public static final int viewPassword = 2131363531;

    public static final int viewPayParcial = 2131363532;

    public static final int viewProfileContent = 2131363533;

    /**
     * Takes 2131363534, between viewProfileContent (2131363533) and viewSendVoucher (2131363535).
     */
    public static final int viewProgress;

    public static final int viewSendVoucher = 2131363535;

    public static final int viewServiceMessage = 2131363536;

    public static final int viewServicio = 2131363537;

    public static final int viewServicioIden = 2131363538;

    /**
     * Takes 2131363539, the last value the static initializer assigns, just before
     * viewSiPromociones (2131363540).
     */
    public static final int viewShippingCost;

    public static final int viewSiPromociones = 2131363540;

    public static final int viewStepIndicator = 2131363541;

    public static final int viewTotalDebt = 2131363542;

    public static final int viewUserData = 2131363543;

    public static final int volver = 2131363551;

    public static final int voucherDataContainer = 2131363552;

    /**
     * Its value, 2131363562, is 16120085 below Integer.MAX_VALUE (2147483647), so it fits a signed
     * int without overflow.
     */
    public static final int wuPerfilContent = 2131363562;

    static {
        // Runs once, when the class is initialized. Reading a literal-initialised field from
        // elsewhere does not start it, but reading one of the blank finals does. Each blank final
        // above must be assigned here exactly once: dropping an assignment or adding a second one
        // for the same field is a compile error. So is giving the field an initializer at its
        // declaration while its assignment here remains.
        btnBack = 2131361951;
        btnCalculate = 2131361953;
        btnContinue = 2131361967;
        btnGoChangeDeice = 2131361980;
        btnGoChangePNumber = 2131361981;
        btnGoHome = 2131361984;
        btnGoWhatsapp = 2131361992;
        btnHelpChangeDevice = 2131361995;
        btnHelpChangePNumber = 2131361996;
        btnHelpDNI = 2131361997;
        btnHelpIssueDate = 2131361998;
        btnHelpToken = 2131361999;
        btnHome = 2131362000;
        btnMenuSide = 2131362009;
        btnRepeatOpeartion = 2131362028;
        btnRepeatOperation = 2131362029;
        btnRepeatProcess = 2131362030;
        btnRequestNewToken = 2131362032;
        btnShare = 2131362044;
        btnShowDigVeHelp = 2131362047;
        btnShowLimit = 2131362049;
        btnShowPass = 2131362054;
        btnShowPersonPoliticaHelp = 2131362055;
        chboxPoliticaPrivacidad = 2131362114;
        chboxTerminosCondiciones = 2131362116;
        contentOperatorPhone = 2131362255;
        firstPinView = 2131362360;
        imgBimLogo = 2131362470;
        imgLogoOperator = 2131362473;
        imgStatus = 2131362482;
        inputAmount = 2131362496;
        inputAnswer = 2131362499;
        inputCity = 2131362502;
        inputCountry = 2131362509;
        inputCurrency = 2131362511;
        inputDNI = 2131362512;
        inputDocumentType = 2131362519;
        inputEmissionDate = 2131362521;
        inputIssueDate = 2131362525;
        inputMaternalLastName = 2131362527;
        inputNameDestino = 2131362533;
        inputNewPhone = 2131362535;
        inputNumDoc = 2131362536;
        inputOldPhone = 2131362542;
        inputOriginFondos = 2131362543;
        inputPass = 2131362545;
        inputPaternalLastName = 2131362546;
        inputPhone = 2131362547;
        inputRelReceiverSender = 2131362552;
        inputState = 2131362555;
        inputToken = 2131362556;
        inputTransactionReason = 2131362558;
        labelAlertForCE = 2131362618;
        labelAmount = 2131362619;
        labelAmountAprox = 2131362620;
        labelClient = 2131362635;
        labelClientName = 2131362636;
        labelComisionWU = 2131362641;
        labelCommission = 2131362643;
        labelConversion = 2131362646;
        labelCreditNum = 2131362651;
        labelCurrency = 2131362652;
        labelDNI = 2131362655;
        labelDestinoAddress = 2131362666;
        labelDestinoName = 2131362667;
        labelEmisorDocument = 2131362677;
        labelEmisorName = 2131362679;
        labelExchangeRate = 2131362685;
        labelIGV = 2131362705;
        labelITF = 2131362706;
        labelMontoEnviar = 2131362723;
        labelNewPhone = 2131362731;
        labelNumCredit = 2131362734;
        labelNumDNI = 2131362735;
        labelOldNumber = 2131362740;
        labelOpeDate = 2131362743;
        labelOperationDate = 2131362745;
        labelOperationNumber = 2131362746;
        labelPoliticaPrivacidad = 2131362759;
        labelQuestion = 2131362767;
        labelService = 2131362776;
        labelServiceName = 2131362781;
        labelTerminosCondiciones = 2131362793;
        labelTotal = 2131362811;
        labelTotalRecibir = 2131362816;
        labelTracking = 2131362817;
        labelTypeAccount = 2131362822;
        parentConstraint = 2131363024;
        progressBar = 2131363044;
        radioButtonNo = 2131363055;
        radioButtonYes = 2131363056;
        recyclerNumCreditosSullana = 2131363068;
        scrollView = 2131363104;
        tipoCredito = 2131363357;
        tvMontoConvertido = 2131363411;
        tvMontoIngresado = 2131363412;
        viewContentCity = 2131363507;
        viewContentError = 2131363509;
        viewContentState = 2131363511;
        viewContentSuccess = 2131363512;
        viewEmissionDate = 2131363515;
        viewHeader = 2131363520;
        viewProgress = 2131363534;
        // The block assigns its fields in the order they are declared, and the values rise with
        // that order, from btnBack's 2131361951 to this last one, 2131363539.
        viewShippingCost = 2131363539;
    }
}
