/*
 * Collects app-wide constants: server root and user node names, status and type markers, list
 * separators, a long default privacy notice and a folder name, plus four writable screen-size
 * fields. Every string is fixed at compile time. The screen fields are plain static ints that read
 * 0 until some code assigns them.
 */
package com.meldazo.aisal.mysystem;

public class MyAppConstants {

    /**
     * SERVER_ROOT is "prod", and the user names are the lowercase words users, therapies,
     * episodes, favorites and profile. Any code that joins them gets exactly these spellings.
     */
    public static final String SERVER_ROOT = "prod";
    public static final String SERVER_ROOT_USERS = "users";
    public static final String SERVER_ROOT_USERS_THERAPIES = "therapies";
    public static final String SERVER_ROOT_USERS_EPISODES = "episodes";
    public static final String SERVER_ROOT_USERS_FAVORITES = "favorites";
    public static final String SERVER_ROOT_USERS_PROFILE = "profile";

    /**
     * Holds the uppercase word ROOT, which is separate from SERVER_ROOT's value prod.
     */
    public static final String KEY_ROOT = "ROOT";

    /**
     * Status markers whose values equal their names. They are plain strings, not an enum, so
     * compare them with equals.
     */
    public static final String STATUS_ENABLED = "ENABLED";
    public static final String STATUS_DISABLED = "DISABLED";

    /**
     * IDs and links share the comma, while professions use a semicolon, so one profession entry
     * may contain commas. For example, splitting "a;b,c" on ARRAY_PROFESSIONS_SEPARATOR gives "a"
     * and "b,c". Neither character is special in a regular expression, so String.split treats each
     * as a literal.
     */
    public static final String ARRAY_IDS_SEPARATOR = ",";
    public static final String ARRAY_LINKS_SEPARATOR = ",";
    public static final String ARRAY_PROFESSIONS_SEPARATOR = ";";

    public static final String CONSTANTS_INFO_PRIVACY_POLICY_DEFAULT = "Il \u201cRegolamento Europeo 2016/679 relativo alla protezione delle persone fisiche con riguardo al Trattamento dei Dati Personali, nonch\u00e9 alla libera circolazione di tali dati\u201d (da ora in poi \u201cGDPR\u201d) prevede la protezione delle persone fisiche con riguardo al trattamento dei dati di carattere personale come diritto fondamentale. Ai sensi dell\u2019articolo 13 del GDPR, pertanto, La informiamo che:\n" +
            "\n" +
            "1. CATEGORIE DI DATI: Alfa Servizi srl tratter\u00e0 i suoi dati personali quali:\n" +
            "- Dati raccolti in automatico. I sistemi informatici e gli applicativi dedicati al funzionamento di questo sito web rilevano, nel corso del loro normale funzionamento, alcuni dati (la cui trasmissione \u00e8 implicita nell\u2019uso dei protocolli di comunicazione di Internet) potenzialmente associati ad utenti identificabili. Tra i dati raccolti sono compresi gli indirizzi IP e i nomi di dominio dei computer utilizzati dagli utenti che si connettono al sito, gli indirizzi in notazione URI (Uniform Resource Identifier) delle risorse richieste, l\u2019orario della richiesta, il metodo utilizzato nel sottoporre la richiesta al server, la dimensione del file ottenuto in risposta, il codice numerico indicante lo stato della risposta data dal server (buon fine, errore, ecc.) ed altri parametri riguardanti il sistema operativo, il browser e l\u2019ambiente informatico utilizzato dall\u2019utente. Questi dati vengono trattati, per il tempo strettamente necessario, al solo fine di ricavare informazioni statistiche sull\u2019uso del sito e per controllarne il regolare funzionamento. Il conferimento di tali dati \u00e8 obbligatorio in quanto direttamente collegato all\u2019esperienza di navigazione web.\n" +
            "- Dati forniti volontariamente dall\u2019utente. L\u2019invio volontario ed esplicito di posta elettronica agli indirizzi indicati nei differenti canali di accesso di questo sito non comporta richiesta di consenso e l\u2019eventuale compilazione di form specificamente predisposti comportano la successiva acquisizione dell\u2019indirizzo e dei dati del mittente/utente, necessari per rispondere alle istanze prodotte e/o erogare il servizio richiesto. L\u2019invio volontario, da parte vostra, di mail ai nostri indirizzi di posta elettronica non necessitano di ulteriori informative o richieste di consenso. Al contrario, specifiche informative di sintesi saranno riportate o visualizzate nelle pagine del sito predisposte per particolari servizi a richiesta (form). L\u2019utente dovr\u00e0 pertanto acconsentire esplicitamente all\u2019utilizzo dei dati riportati in questi form per poter inviare la richiesta.\n" +
            "- Cookies. Il sito utilizza cookie tecnici/di profilazione di terze parti i quali potrebbero raccogliere dati di navigazione degli utenti, il cui conferimento \u00e8 facoltativo ed avviene tramite espressione di un consenso libero ed informato. I cookies operano al fine di analizzare l\u2019efficacia del sito e renderlo nel tempo pi\u00f9 facile ed intuitivo. I dati raccolti grazie ai cookie servono per rendere l\u2019esperienza di navigazione pi\u00f9 piacevole e pi\u00f9 efficiente in futuro, cercando di valutare il comportamento degli utenti e di modificare la proposizione di offerta dei contenuti in funzione del loro comportamento. Per maggiori informazioni \u00e8 disponibile una apposita cookie policy.\n" +
            "2. FONTE DEI DATI PERSONALI: I dati personali di cui Alfa Servizi srl \u00e8 in possesso sono raccolti direttamente presso l\u2019interessato.\n" +
            "3. TITOLARE DEL TRATTAMENTO: Il titolare del trattamento Alfa Servizi srl Via Esempio 1 \u2013 00000 Citt\u00e0, CF e P.IVA 00000000000, contattabile telefonicamente allo 0000000000 o all\u2019indirizzo email info@alfa-servizi.example.\n" +
            "4. FINALIT\u00c0 DI TRATTAMENTO DEI DATI E BASE GIURIDICA: Il trattamento dei Suoi dati ha come base giuridica il suo consenso ed \u00e8 effettuato per la seguente finalit\u00e0: Migliorare l\u2019esperienza di navigazione web.\n" +
            "5. DESTINATARI DEI DATI: Nei limiti pertinenti alle finalit\u00e0 di trattamento indicate, i Suoi dati potranno essere comunicati a partner, societ\u00e0 di consulenza, aziende private, nominati Responsabili dal Titolare del Trattamento o per obblighi di legge o per adempiere a vostre specifiche richieste. I Suoi dati non saranno in alcun modo oggetto di diffusione salvo che ci\u00f2 sia oggetto di specifica richiesta dell\u2019interessato stesso. I Responsabili e gli Incaricati del trattamento in carica sono puntualmente individuati nel Documento sulla Privacy, aggiornato con cadenza periodica.\n" +
            "6. TRASFERIMENTO DEI DATI ALL\u2019ESTERO: I dati raccolti non sono oggetto di trasferimento all\u2019estero.\n" +
            "7. PERIODO DI CONSERVAZIONE: I dati raccolti verranno conservati per un arco di tempo non superiore al conseguimento delle finalit\u00e0 per le quali sono trattati (\u201cprincipio di limitazione della conservazione\u201d, art.5, GDPR) o in base alle scadenze previste dalle norme di legge. La verifica sulla obsolescenza dei dati conservati in relazione alle finalit\u00e0 per cui sono stati raccolti viene effettuata periodicamente.\n" +
            "8. DIRITTI DELL\u2019INTERESSATO: L\u2019interessato ha sempre diritto a richiedere al Titolare l\u2019accesso ai Suoi dati, la rettifica o la cancellazione degli stessi, la limitazione del trattamento o la possibilit\u00e0 di opporsi al trattamento, di richiedere la portabilit\u00e0 dei dati, di revocare il consenso al trattamento facendo valere questi e gli altri diritti previsti dal GDPR tramite semplice comunicazione al Titolare. L\u2018interessato pu\u00f2 proporre reclamo anche a un\u2019autorit\u00e0 di controllo.\n" +
            "9. OBBLIGATORIET\u00c0 O MENO DEL CONSENSO: Il conferimento dei Suoi dati \u00e8 obbligatorio durante la navigazione del nostro sito web.\n" +
            "10. MODALIT\u00c0 DI TRATTAMENTO DEI DATI: I dati personali da Lei forniti, formeranno oggetto di operazioni di trattamento nel rispetto della normativa sopracitata e degli obblighi di riservatezza cui \u00e8 ispirata l\u2019attivit\u00e0 del Titolare. I dati verranno trattati sia con strumenti informatici sia su supporti cartacei sia su ogni altro tipo di supporto idoneo, nel rispetto delle misure adeguate di sicurezza ai sensi dell\u2019art 5 par. 1 lett. F del GDPR.";

    /**
     * Tool type markers whose values equal the part of each name after TOOL_TYPE_, matched as
     * exact strings.
     */
    public static final String TOOL_TYPE_DIARIO_EPISODI = "DIARIO_EPISODI";
    public static final String TOOL_TYPE_TERAPIA = "TERAPIA";

    /**
     * Three kinds of change (added, update, remove), each value equal to its own name.
     */
    public static final String HANDLER_TYPE_ADDED = "HANDLER_TYPE_ADDED";
    public static final String HANDLER_TYPE_UPDATE = "HANDLER_TYPE_UPDATE";
    public static final String HANDLER_TYPE_REMOVE = "HANDLER_TYPE_REMOVE";

    /**
     * An on/off pair, each value equal to its name.
     */
    public static final String USER_AUTO_LOGIN_ON = "USER_AUTO_LOGIN_ON";
    public static final String USER_AUTO_LOGIN_OFF = "USER_AUTO_LOGIN_OFF";

    /**
     * The folder name is the uppercase word AISAL.
     */
    public static final String APP_FOLDER_NAME = "AISAL";

    /**
     * Unlike the rest of the class, these are writable static ints that stay zero until assigned.
     * The pixel and dp values are separate fields, so each one must be set on its own.
     */
    public static int SCREEN_HEIGHT;
    public static int SCREEN_HEIGHT_DP;
    public static int SCREEN_WIDTH;
    public static int SCREEN_WIDTH_DP;


}
