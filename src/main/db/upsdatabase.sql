-- The bundled database of the app: the build turns this text into
-- assets/db/upsdatabase.sqlite with `sqlite3 upsdatabase.sqlite < upsdatabase.sql`.
-- SplashScreen copies that file into place on first install and whenever
-- AppDatabase's version (28) is newer than the one saved.
-- One table per Table class in data/database/tables, plus android_metadata.

-- SQLiteOpenHelper compares this with AppDatabase's version.
PRAGMA user_version = 28;

BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata (locale) VALUES ('en_US');

-- Data: key ("string") -> value ("string_value"), mostly the actionId sent to the server.
CREATE TABLE gprs_data (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    string TEXT NOT NULL UNIQUE,
    string_value TEXT
);

-- TelcoList: spinner row N (after the placeholder) is telco_id N, ordered by telco_id.
-- telco_type: 1 = PH, 2 = SG (Telco.TYPE_PH / TYPE_SG).
CREATE TABLE gprs_telco (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    telco_id INTEGER NOT NULL,
    telco TEXT NOT NULL,
    telco_type INTEGER NOT NULL DEFAULT 1
);

-- TelcoPrefix: mobile number prefixes per telco (telco = gprs_telco.telco_id).
CREATE TABLE gprs_prefix (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    prefix TEXT NOT NULL,
    telco INTEGER NOT NULL
);

-- CardTypeList: prepaid card categories, read in _id order. Spinner row N (after the
-- placeholder) matches PREPAID_PLANCODE rows whose category is N + 2, so card_type = N + 2.
CREATE TABLE gprs_prepaid_categories (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    card_type INTEGER NOT NULL,
    description TEXT NOT NULL
);

-- PrepaidCardList: prepaid cards per telco (grup = gprs_telco.telco_id).
CREATE TABLE gprs_prepaidcards (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    code TEXT,
    description TEXT,
    grup INTEGER,
    status INTEGER NOT NULL DEFAULT 1
);

-- SpecialLoadList: special loads per telco (grup = gprs_telco.telco_id).
CREATE TABLE gprs_specialload (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    grup INTEGER,
    code TEXT,
    description TEXT,
    plancode TEXT,
    status INTEGER NOT NULL DEFAULT 1
);

-- PlanCodeList: plan codes per telco (telco = gprs_telco.telco_id).
CREATE TABLE gprs_plan_code (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    telco INTEGER,
    plancode TEXT,
    syscode TEXT,
    keyword TEXT,
    type INTEGER,
    retail REAL,
    amount REAL,
    plan_desc TEXT,
    grup INTEGER,
    load_type INTEGER
);

-- BankList: banks for e-cash to bank; _id and type are sent as bank_id and bank_type.
CREATE TABLE gprs_bank (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    BANK_MNEMONIC TEXT,
    BANK_DESCRIPTION TEXT NOT NULL,
    type INTEGER NOT NULL DEFAULT 1,
    status INTEGER NOT NULL DEFAULT 1
);

-- BillerList: billers kept locally.
CREATE TABLE gprs_billers (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    type TEXT,
    billercode TEXT,
    billerdesc TEXT,
    provider TEXT,
    form_type INTEGER,
    status INTEGER NOT NULL DEFAULT 1
);

-- CourseList: school courses for bills payment form 13. CourseList reads SELECT * by
-- position (1 = code, 2 = description), so the column order matters.
CREATE TABLE gprs_rmmccourse (
    rowID INTEGER PRIMARY KEY AUTOINCREMENT,
    code TEXT NOT NULL,
    description TEXT NOT NULL,
    status INTEGER NOT NULL DEFAULT 1
);

-- AirLineList: type 1 = international, 2 = domestic.
CREATE TABLE gprs_airlines (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    airline_name TEXT,
    airline_code TEXT,
    type INTEGER,
    status INTEGER NOT NULL DEFAULT 1
);

-- DomesticList / InternationalList: airport_type 1 = international, 2 = domestic.
CREATE TABLE gprs_ticketing (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    airport_name TEXT,
    airport_code TEXT,
    airport_type INTEGER,
    status INTEGER NOT NULL DEFAULT 1
);

-- RbcLogoList: company logos by prefix.
CREATE TABLE gprs_companies (
    rowId INTEGER PRIMARY KEY AUTOINCREMENT,
    prefix TEXT,
    company TEXT,
    logo TEXT,
    status INTEGER NOT NULL DEFAULT 1
);

-- UserAccess: module flags (1 = allowed) per user level, looked up by user_desc.
CREATE TABLE gprs_user_access (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    user_level INTEGER,
    user_desc TEXT,
    loading INTEGER NOT NULL DEFAULT 0,
    networking INTEGER NOT NULL DEFAULT 0,
    remittance INTEGER NOT NULL DEFAULT 0,
    billspayment INTEGER NOT NULL DEFAULT 0,
    ticketing INTEGER NOT NULL DEFAULT 0,
    ecash_padala INTEGER NOT NULL DEFAULT 0,
    ecash_to_gprsoutlet INTEGER NOT NULL DEFAULT 0
);

-- TransactionLogList: the app's own log of requests; starts empty.
CREATE TABLE gprs_trans_log (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    regcode TEXT,
    timestamp TEXT,
    trans_id TEXT,
    trans_type TEXT,
    trans_desc TEXT,
    balance_sg REAL,
    balance_ph REAL,
    status INTEGER,
    reason TEXT
);

-- gprs_data rows: each value is its key name (the stub server dispatches on it).
-- REMITTANCE_SEND_REPORTS_URL and REMITTANCE_PAYOUT_REPORTS_URL are prefixes the app
-- appends suffixes such as "/ecash_to_smartmoney" to; CEBUANA_REPORT ends with "/" because
-- the app appends "ecash_to_cebuana_send" / "ecash_to_cebuana_payout" without one.
-- VERIFICATION and RESEND_CODE_URL are resolved against the base URL by the framework.
INSERT INTO gprs_data (string, string_value) VALUES ('BALANCE_INQUIRY_URL', 'BALANCE_INQUIRY_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('BILLERS', 'BILLERS');
INSERT INTO gprs_data (string, string_value) VALUES ('BILLSPAYMENT_REPORTS_URL', 'BILLSPAYMENT_REPORTS_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('BILLSPAYMENT_URL', 'BILLSPAYMENT_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('CEBUANA_REPORT', 'CEBUANA_REPORT/');
INSERT INTO gprs_data (string, string_value) VALUES ('CHANGE_PASSWORD_URL', 'CHANGE_PASSWORD_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('CHANGE_TRANSPASS_URL', 'CHANGE_TRANSPASS_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('CHECKREF_URL', 'CHECKREF_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('CHECK_EMAIL', 'CHECK_EMAIL');
INSERT INTO gprs_data (string, string_value) VALUES ('CHECK_MOBILE', 'CHECK_MOBILE');
INSERT INTO gprs_data (string, string_value) VALUES ('CREDIT_TO_BANK_URL1', 'CREDIT_TO_BANK_URL1');
INSERT INTO gprs_data (string, string_value) VALUES ('CREDIT_TO_BANK_URL2', 'CREDIT_TO_BANK_URL2');
INSERT INTO gprs_data (string, string_value) VALUES ('ECASHPADALA_PAYOUT_URL1', 'ECASHPADALA_PAYOUT_URL1');
INSERT INTO gprs_data (string, string_value) VALUES ('ECASHPADALA_PAYOUT_URL2', 'ECASHPADALA_PAYOUT_URL2');
INSERT INTO gprs_data (string, string_value) VALUES ('ECASHPADALA_URL1', 'ECASHPADALA_URL1');
INSERT INTO gprs_data (string, string_value) VALUES ('ECASHTOECASH_URL', 'ECASHTOECASH_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('ECASH_PADALA_URL', 'ECASH_PADALA_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('ECASH_TO_CASHCARD_CONFIRM', 'ECASH_TO_CASHCARD_CONFIRM');
INSERT INTO gprs_data (string, string_value) VALUES ('ECASH_TO_LOADFUND_URL', 'ECASH_TO_LOADFUND_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('ECASH_TO_SMARTMONEY_URL', 'ECASH_TO_SMARTMONEY_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('ECASH_TO_SMARTMONEY_URL2', 'ECASH_TO_SMARTMONEY_URL2');
INSERT INTO gprs_data (string, string_value) VALUES ('FEDERAL_INSURANCE_URL', 'FEDERAL_INSURANCE_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('FEDERAL_VOUCHER_URL', 'FEDERAL_VOUCHER_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('FORGOT_PASSWORD_URL', 'FORGOT_PASSWORD_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('FORGOT_TRANSPASS_URL', 'FORGOT_TRANSPASS_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('FUNDREQUEST', 'FUNDREQUEST');
INSERT INTO gprs_data (string, string_value) VALUES ('GENERAL_REPORT_URL', 'GENERAL_REPORT_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('GETMARKUP', 'GETMARKUP');
INSERT INTO gprs_data (string, string_value) VALUES ('INTERNATIONAL_TICKETING_SEARCH_FLIGHT', 'INTERNATIONAL_TICKETING_SEARCH_FLIGHT');
INSERT INTO gprs_data (string, string_value) VALUES ('IREMIT_URL1', 'IREMIT_URL1');
INSERT INTO gprs_data (string, string_value) VALUES ('IREMIT_URL2', 'IREMIT_URL2');
INSERT INTO gprs_data (string, string_value) VALUES ('LOADREQUEST_URL', 'LOADREQUEST_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('LOGIN_URL', 'LOGIN_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('MONEYGRAM_FIRST_URL', 'MONEYGRAM_FIRST_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('MONEYGRAM_REPORT_URL', 'MONEYGRAM_REPORT_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('PREPAID_LOAD_URL', 'PREPAID_LOAD_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('PREPAID_PLANCODE', 'PREPAID_PLANCODE');
INSERT INTO gprs_data (string, string_value) VALUES ('REGCODE_DETAIL', 'REGCODE_DETAIL');
INSERT INTO gprs_data (string, string_value) VALUES ('REGISTER_USER_URL', 'REGISTER_USER_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('REMITTANCE_PADALA_REPORTS_URL', 'REMITTANCE_PADALA_REPORTS_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('REMITTANCE_PAYOUT_REPORTS_URL', 'REMITTANCE_PAYOUT_REPORTS_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('REMITTANCE_SEND_REPORTS_URL', 'REMITTANCE_SEND_REPORTS_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('REPORT_CURRENT_AIRTIME_URL', 'REPORT_CURRENT_AIRTIME_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('REPORT_CURRENT_TRANSACTIONS_URL', 'REPORT_CURRENT_TRANSACTIONS_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('REPORT_OLD_AIRTIME_URL', 'REPORT_OLD_AIRTIME_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('REPORT_OLD_TRANSACTIONS_URL', 'REPORT_OLD_TRANSACTIONS_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('REPORT_SOLDCARDS_URL', 'REPORT_SOLDCARDS_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('REPORT_UNIVERSAL_URL', 'REPORT_UNIVERSAL_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('RESEND_CODE_URL', 'RESEND_CODE_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('SEARCH_ECASH_STO_CASHCARD_URL', 'SEARCH_ECASH_STO_CASHCARD_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('SEARCH_USER_URL', 'SEARCH_USER_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('SMARTMONEY_PAYOUT2', 'SMARTMONEY_PAYOUT2');
INSERT INTO gprs_data (string, string_value) VALUES ('SMARTMONEY_PAYOUT_URL', 'SMARTMONEY_PAYOUT_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('SMARTMONEY_VERIFICATION', 'SMARTMONEY_VERIFICATION');
INSERT INTO gprs_data (string, string_value) VALUES ('SOCIALMEDIA_LOGIN', 'SOCIALMEDIA_LOGIN');
INSERT INTO gprs_data (string, string_value) VALUES ('SOCIAL_REGISTRATION', 'SOCIAL_REGISTRATION');
INSERT INTO gprs_data (string, string_value) VALUES ('SPECIAL_PLANCODE', 'SPECIAL_PLANCODE');
INSERT INTO gprs_data (string, string_value) VALUES ('TICKETING_BAGGAGE_URL', 'TICKETING_BAGGAGE_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('TICKETING_BOOKING_TRANSACTIONS', 'TICKETING_BOOKING_TRANSACTIONS');
INSERT INTO gprs_data (string, string_value) VALUES ('TICKETING_BOOKING_URL', 'TICKETING_BOOKING_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('TICKETING_INTERNATIONAL_BOOKING_TRANSACTIONS', 'TICKETING_INTERNATIONAL_BOOKING_TRANSACTIONS');
INSERT INTO gprs_data (string, string_value) VALUES ('TICKETING_INTERNATIONAL_UPDATE_TRANSACTIONS', 'TICKETING_INTERNATIONAL_UPDATE_TRANSACTIONS');
INSERT INTO gprs_data (string, string_value) VALUES ('TICKETING_INT_BOOKING_URL', 'TICKETING_INT_BOOKING_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('TICKETING_REPORTS_URL', 'TICKETING_REPORTS_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('TICKETING_SEARCH_FLIGHT', 'TICKETING_SEARCH_FLIGHT');
INSERT INTO gprs_data (string, string_value) VALUES ('TICKETING_UPDATE_TRANSACTIONS', 'TICKETING_UPDATE_TRANSACTIONS');
INSERT INTO gprs_data (string, string_value) VALUES ('TRANSFAST_URL', 'TRANSFAST_URL');
INSERT INTO gprs_data (string, string_value) VALUES ('TRANSFAST_URL2', 'TRANSFAST_URL2');
INSERT INTO gprs_data (string, string_value) VALUES ('UNIVERSAL_LOAD', 'UNIVERSAL_LOAD');
INSERT INTO gprs_data (string, string_value) VALUES ('UPDATE_MARKUP', 'UPDATE_MARKUP');
INSERT INTO gprs_data (string, string_value) VALUES ('VALIDATE_EMAIL', 'VALIDATE_EMAIL');
INSERT INTO gprs_data (string, string_value) VALUES ('VALIDATE_MOBILE', 'VALIDATE_MOBILE');
INSERT INTO gprs_data (string, string_value) VALUES ('VERIFICATION', 'VERIFICATION');

INSERT INTO gprs_telco (_id, telco_id, telco, telco_type) VALUES (1, 1, 'Smart', 1);
INSERT INTO gprs_telco (_id, telco_id, telco, telco_type) VALUES (2, 2, 'Globe', 1);
INSERT INTO gprs_telco (_id, telco_id, telco, telco_type) VALUES (3, 3, 'Sun', 1);
INSERT INTO gprs_telco (_id, telco_id, telco, telco_type) VALUES (4, 4, 'TM', 1);

INSERT INTO gprs_prefix (prefix, telco) VALUES ('0907', 1);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0918', 1);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0919', 1);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0920', 1);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0915', 2);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0916', 2);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0917', 2);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0922', 3);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0923', 3);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0925', 3);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0906', 4);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0935', 4);
INSERT INTO gprs_prefix (prefix, telco) VALUES ('0936', 4);

INSERT INTO gprs_prepaid_categories (_id, card_type, description) VALUES (1, 3, 'Game Cards');
INSERT INTO gprs_prepaid_categories (_id, card_type, description) VALUES (2, 4, 'Internet Cards');
INSERT INTO gprs_prepaid_categories (_id, card_type, description) VALUES (3, 5, 'Satellite TV Cards');

INSERT INTO gprs_bank (_id, BANK_MNEMONIC, BANK_DESCRIPTION, type, status) VALUES (1, 'BDO', 'BANCO DE ORO', 1, 1);
INSERT INTO gprs_bank (_id, BANK_MNEMONIC, BANK_DESCRIPTION, type, status) VALUES (2, 'BPI', 'BANK OF THE PHILIPPINE ISLANDS', 1, 1);
INSERT INTO gprs_bank (_id, BANK_MNEMONIC, BANK_DESCRIPTION, type, status) VALUES (3, 'MBTC', 'METROBANK', 1, 1);
INSERT INTO gprs_bank (_id, BANK_MNEMONIC, BANK_DESCRIPTION, type, status) VALUES (4, 'LBP', 'LANDBANK OF THE PHILIPPINES', 2, 1);
INSERT INTO gprs_bank (_id, BANK_MNEMONIC, BANK_DESCRIPTION, type, status) VALUES (5, 'PNB', 'PHILIPPINE NATIONAL BANK', 2, 1);

INSERT INTO gprs_rmmccourse (rowID, code, description, status) VALUES (1, 'BSA', 'BS ACCOUNTANCY', 1);
INSERT INTO gprs_rmmccourse (rowID, code, description, status) VALUES (2, 'BSBA', 'BS BUSINESS ADMINISTRATION', 1);
INSERT INTO gprs_rmmccourse (rowID, code, description, status) VALUES (3, 'BSCS', 'BS COMPUTER SCIENCE', 1);
INSERT INTO gprs_rmmccourse (rowID, code, description, status) VALUES (4, 'BSIT', 'BS INFORMATION TECHNOLOGY', 1);
INSERT INTO gprs_rmmccourse (rowID, code, description, status) VALUES (5, 'BSN', 'BS NURSING', 1);

COMMIT;
