/*
 * Models a login result as a tree of data objects. LoginResponseBean extends BaseResponseBean and
 * holds one LoginData, which carries the account's own string fields plus three nested objects: a
 * TranslateBean, a Student and a Teacher. Student and Teacher are inner classes of LoginData,
 * while TranslateBean is an inner class of LoginResponseBean. TranslateBean points back to a
 * LoginData through its member field, so the graph can form a cycle. Every class is non-static, so
 * each nested object needs an enclosing instance, and every accessor simply stores or returns its
 * value with no checks.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;

public class LoginResponseBean extends BaseResponseBean {

    /**
     * Single payload object. It stays null until setData is called, and getData returns that same
     * reference directly.
     */
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    /**
     * Non-static, so a LoginData can only exist alongside a LoginResponseBean instance. Student
     * and Teacher nest one level deeper and in turn need a LoginData.
     */
    public class LoginData {

        private String have_psw; //是否设置了密码 0 表示未设置  1 表示设置过

        public String getHave_psw() {
            return have_psw;
        }

        public void setHave_psw(String have_psw) {
            this.have_psw = have_psw;
        }

        public String getIswork() {
            return iswork;
        }

        public void setIswork(String iswork) {
            this.iswork = iswork;
        }

        private String iswork; //翻译官 的工作状态
        /**
         * skey, token and imkey are separate strings; nothing in this class derives one from
         * another or keeps them in step.
         */
        private String skey;

        public String getSkey() {
            return skey;
        }

        public void setSkey(String skey) {
            this.skey = skey;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        private String token;

        private String selfdom_sign;

        public String getSelfdom_sign() {
            return selfdom_sign;
        }

        public void setSelfdom_sign(String selfdom_sign) {
            this.selfdom_sign = selfdom_sign;
        }

        /**
         * Birthday is a plain string with no format enforced here, so turning it into a date
         * depends on what was stored.
         */
        private String birthday;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPresentaddress_lang() {
            return presentaddress_lang;
        }

        public void setPresentaddress_lang(String presentaddress_lang) {
            this.presentaddress_lang = presentaddress_lang;
        }

        private String presentaddress_lang;
        private String idcard;

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getPresentaddress() {
            return presentaddress;
        }

        public void setPresentaddress(String presentaddress) {
            this.presentaddress = presentaddress;
        }

        private String education;//学员端学历
        private String presentaddress;//学员端居住地
        /**
         * The field is named Translate with a capital letter, like Student and Teacher below.
         * Under bean naming the getters and setters still expose the properties translate, student
         * and teacher.
         */
        private TranslateBean Translate;

        public TranslateBean getTranslate() {
            return Translate;
        }

        /**
         * No this prefix is needed because the parameter translate differs in case from the field
         * Translate, and Java names are case-sensitive. Renaming the parameter to Translate would
         * make this line assign the parameter to itself and leave the field unchanged.
         */
        public void setTranslate(TranslateBean translate) {
            Translate = translate;
        }

        /**
         * LoginData has its own age, separate from Student's age field; setting one leaves the
         * other untouched.
         */
        private String age;
        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        private String imkey;
        public String getImkey() {
            return imkey;
        }

        public void setImkey(String imkey) {
            this.imkey = imkey;
        }

        /**
         * The type name and the field name are identical. Java allows this because types and
         * variables are resolved separately, but inside LoginData a bare Student used as an
         * expression means this field, not the class.
         */
        private Student Student;

        public Student getStudent() {
            return Student;
        }

        public void setStudent(Student student) {
            Student = student;
        }

        private String realname;
        /**
         * Same pattern as Student: a field whose name equals its inner-class type.
         */
        private Teacher Teacher;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public Teacher getTeacher() {
            return Teacher;
        }

        public void setTeacher(Teacher teacher) {
            Teacher = teacher;
        }

        /**
         * Student, Teacher and TranslateBean each carry their own id and a member_id as separate
         * strings. Nothing in this class ties those values to this id.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMicurrency() {
            return micurrency;
        }

        public void setMicurrency(String micurrency) {
            this.micurrency = micurrency;
        }

        public String getSkype() {
            return skype;
        }

        public void setSkype(String skype) {
            this.skype = skype;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getFirstregtime() {
            return firstregtime;
        }

        public void setFirstregtime(String firstregtime) {
            this.firstregtime = firstregtime;
        }

        public String getFirstlogintime() {
            return firstlogintime;
        }

        public void setFirstlogintime(String firstlogintime) {
            this.firstlogintime = firstlogintime;
        }

        public String getLastlogintime() {
            return lastlogintime;
        }

        public void setLastlogintime(String lastlogintime) {
            this.lastlogintime = lastlogintime;
        }

        public String getRoles() {
            return roles;
        }

        public void setRoles(String roles) {
            this.roles = roles;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Basic account fields, all strings, including time-like and counter-like ones such as
         * firstregtime, micurrency and status. Callers parse them as needed, and each stays null
         * until set.
         */
        private String id;
        private String name;
        private String password;
        private String header;
        private String mobile;
        private String sex;
        private String micurrency;
        private String skype;
        private String qq;
        private String ip;
        private String firstregtime;
        private String firstlogintime;
        private String lastlogintime;
        private String roles;
        private String status;


        /**
         * Inner class of LoginData holding a teacher profile as nine strings. Creating one
         * requires an enclosing LoginData, for example loginData.new Teacher().
         */
        public class Teacher {


            private String id;
            private String member_id;
            private String teachername;
            private String languages;
            private String educationalexperience;
            private String studentslevel;
            /**
             * Kept as a String like every other field here, so comparing or averaging scores needs
             * parsing first.
             */
            private String scores;
            private String introduction;
            private String introductionvoice;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public String getTeachername() {
                return teachername;
            }

            public void setTeachername(String teachername) {
                this.teachername = teachername;
            }

            public String getLanguages() {
                return languages;
            }

            public void setLanguages(String languages) {
                this.languages = languages;
            }

            public String getEducationalexperience() {
                return educationalexperience;
            }

            public void setEducationalexperience(String educationalexperience) {
                this.educationalexperience = educationalexperience;
            }

            public String getStudentslevel() {
                return studentslevel;
            }

            public void setStudentslevel(String studentslevel) {
                this.studentslevel = studentslevel;
            }

            public String getScores() {
                return scores;
            }

            public void setScores(String scores) {
                this.scores = scores;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getIntroductionvoice() {
                return introductionvoice;
            }

            public void setIntroductionvoice(String introductionvoice) {
                this.introductionvoice = introductionvoice;
            }

        }

        /**
         * Inner class of LoginData for a student profile. Besides the eight fields declared first,
         * it has isSelf, age and studypoints declared between the accessors, for eleven strings in
         * all.
         */
        public class Student {
            private String id;
            private String member_id;
            private String classmethod;
            private String classnum;
            private String speaktimes;
            private String weeknum;
            private String experiencetimes;
            private String crowd;

            /**
             * getIsSelf returns a String, so despite the is prefix this is not a boolean property;
             * under bean naming the property is isSelf.
             */
            public String getIsSelf() {
                return isSelf;
            }

            public void setIsSelf(String isSelf) {
                this.isSelf = isSelf;
            }

            private String isSelf;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public String getClassmethod() {
                return classmethod;
            }

            public void setClassmethod(String classmethod) {
                this.classmethod = classmethod;
            }

            public String getClassnum() {
                return classnum;
            }

            public void setClassnum(String classnum) {
                this.classnum = classnum;
            }

            public String getSpeaktimes() {
                return speaktimes;
            }

            public void setSpeaktimes(String speaktimes) {
                this.speaktimes = speaktimes;
            }

            public String getWeeknum() {
                return weeknum;
            }

            public void setWeeknum(String weeknum) {
                this.weeknum = weeknum;
            }

            public String getExperiencetimes() {
                return experiencetimes;
            }

            public void setExperiencetimes(String experiencetimes) {
                this.experiencetimes = experiencetimes;
            }

            public String getCrowd() {
                return crowd;
            }

            public void setCrowd(String crowd) {
                this.crowd = crowd;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            private String age;

            public String getStudypoints() {
                return studypoints;
            }

            public void setStudypoints(String studypoints) {
                this.studypoints = studypoints;
            }

            /**
             * studypoints is text, so any total built from it requires parsing.
             */
            private String studypoints;
        }

    }

    /**
     * Translator profile held by LoginData. Unlike Student and Teacher, it is an inner class of
     * LoginResponseBean itself, so creating one needs a LoginResponseBean instance rather than a
     * LoginData.
     */
    public class TranslateBean implements Serializable{
        /**
         * Fixed version number for Java serialization. Changing it makes previously serialized
         * forms fail to deserialize with an InvalidClassException.
         */
        private static final long serialVersionUID = 302323232L;

        /**
         * Typed as Object rather than String, so its runtime type depends on whatever was
         * assigned, and callers must check it before casting.
         */
        private Object certification_proof;

        public LoginData getMember() {
            return member;
        }

        public void setMember(LoginData member) {
            this.member = member;
        }

        /**
         * Back reference to a LoginData. Together with LoginData.Translate it can close a loop, so
         * any code that walks the object graph must guard against revisiting the same objects.
         */
        private LoginData member;

        public Object getCertification_proof() {
            return certification_proof;
        }

        public void setCertification_proof(Object certification_proof) {
            this.certification_proof = certification_proof;
        }

        public String getGoodat_translate_lang() {
            return goodat_translate_lang;
        }

        public void setGoodat_translate_lang(String goodat_translate_lang) {
            this.goodat_translate_lang = goodat_translate_lang;
        }

        public String getTran_languages_lang() {
            return tran_languages_lang;
        }

        public void setTran_languages_lang(String tran_languages_lang) {
            this.tran_languages_lang = tran_languages_lang;
        }

        /**
         * The _lang fields sit beside goodat_translate and tran_languages as separate strings;
         * setting one of a pair does not update the other.
         */
        private String goodat_translate_lang;
        private String tran_languages_lang;

        private String id;
        private String member_id;
        private String header_translator;
        private String goodat_translate;
        private String work_experience;
        /**
         * Like the other counters and amounts here, scores, tran_times and tran_income are strings
         * and need parsing before arithmetic.
         */
        private String scores;
        private String translator_level;
        private String tran_times;
        private String tran_income;
        private String tran_languages;
        private String growtime;

        /**
         * Lists only the eleven plain string fields from id to growtime and leaves out member,
         * certification_proof and the two _lang fields. Leaving out member also keeps printing
         * from following the back reference into a possible cycle.
         */
        @Override
        public String toString() {
            return "TranslateBean [id=" + id + ", member_id=" + member_id + ", header_translator=" + header_translator
                    + ", goodat_translate=" + goodat_translate + ", work_experience=" + work_experience + ", scores="
                    + scores + ", translator_level=" + translator_level + ", tran_times=" + tran_times
                    + ", tran_income=" + tran_income + ", tran_languages=" + tran_languages + ", growtime=" + growtime
                    + "]";
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getHeader_translator() {
            return header_translator;
        }

        public void setHeader_translator(String header_translator) {
            this.header_translator = header_translator;
        }

        public String getGoodat_translate() {
            return goodat_translate;
        }

        public void setGoodat_translate(String goodat_translate) {
            this.goodat_translate = goodat_translate;
        }

        public String getWork_experience() {
            return work_experience;
        }

        public void setWork_experience(String work_experience) {
            this.work_experience = work_experience;
        }

        public String getScores() {
            return scores;
        }

        public void setScores(String scores) {
            this.scores = scores;
        }

        public String getTranslator_level() {
            return translator_level;
        }

        public void setTranslator_level(String translator_level) {
            this.translator_level = translator_level;
        }

        public String getTran_times() {
            return tran_times;
        }

        public void setTran_times(String tran_times) {
            this.tran_times = tran_times;
        }

        public String getTran_income() {
            return tran_income;
        }

        public void setTran_income(String tran_income) {
            this.tran_income = tran_income;
        }

        public String getTran_languages() {
            return tran_languages;
        }

        public void setTran_languages(String tran_languages) {
            this.tran_languages = tran_languages;
        }

        public String getGrowtime() {
            return growtime;
        }

        public void setGrowtime(String growtime) {
            this.growtime = growtime;
        }

    }
}
