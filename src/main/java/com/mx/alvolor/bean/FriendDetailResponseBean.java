/*
 * Carries the result of a friend detail call: the data list holds FriendDetail entries, on top of
 * whatever BaseResponseBean adds. Each FriendDetail extends SearchMemberResponseBean.Member and
 * adds a present address, three optional role profiles (Student, Teacher, Translate) and a list of
 * Mark records. All nested types are non-static inner classes, so each instance is bound to an
 * instance of the class enclosing it. Scalar values are Strings, except markcontent, which is an
 * Object, and no method here parses, checks or copies anything.
 */
package com.mx.alvolor.bean;

import java.util.List;

/**
 * getData hands back the very list that setData stored, so changes made through either reference
 * are shared.
 */
public class FriendDetailResponseBean extends BaseResponseBean {

	/**
	 * Stays null until set, so check for null and emptiness before reading an entry; get(0) on an
	 * empty list throws IndexOutOfBoundsException.
	 */
	private List<FriendDetail> data;

	public List<FriendDetail> getData() {
		return data;
	}

	public void setData(List<FriendDetail> data) {
		this.data = data;
	}

	/**
	 * One friend's record. Creating it with new needs an enclosing FriendDetailResponseBean, as in
	 * outer.new FriendDetail().
	 */
	public class FriendDetail extends SearchMemberResponseBean.Member {

		/**
		 * Held as given; this class applies no formatting or language handling to it.
		 */
		private String presentaddress_lang;

		/**
		 * The field has the same name as its type; in an expression Java resolves the bare name
		 * Student to the field, which is why setStudent can assign it without this.
		 */
		private Student Student;

		/**
		 * Null until setTeacher runs, so readers check before use; the same holds for Student and
		 * Translate.
		 */
		private Teacher Teacher;

		private Translate Translate;

		/**
		 * Marks attached to this friend, null until setMark runs; each element is an inner Mark of
		 * this FriendDetail.
		 */
		private List<Mark> mark;

		/**
		 * Prints only the fields declared in this class, not the inherited Member ones; Student,
		 * Teacher and Translate do not override toString, so they print as class name and hash
		 * code, while a standard List prints each Mark through Mark.toString.
		 */
		@Override
		public String toString() {
			return "FriendDetail [presentaddress_lang=" + presentaddress_lang
					+ ", Student=" + Student + ", Teacher=" + Teacher
					+ ", Translate=" + Translate + ", mark=" + mark + "]";
		}

		public String getPresentaddress_lang() {
			return presentaddress_lang;
		}

		public void setPresentaddress_lang(String presentaddress_lang) {
			this.presentaddress_lang = presentaddress_lang;
		}

		public Student getStudent() {
			return Student;
		}

		public void setStudent(Student student) {
			Student = student;
		}

		public Teacher getTeacher() {
			return Teacher;
		}

		public void setTeacher(Teacher teacher) {
			Teacher = teacher;
		}

		public Translate getTranslate() {
			return Translate;
		}

		public void setTranslate(Translate translate) {
			Translate = translate;
		}

		public List<Mark> getMark() {
			return mark;
		}

		public void setMark(List<Mark> mark) {
			this.mark = mark;
		}

		/**
		 * One mark record. Ids, coordinates, isshield and addtime are all Strings, so any numeric
		 * or date use needs parsing by the caller.
		 */
		public class Mark {

			private String id;

			private String marktype;

			private String viewarea_id;

			private String member_id;

			private String member_name;

			/**
			 * Declared as Object although setMarkcontent takes a List<String>; getMarkcontent
			 * returns Object, so a caller wanting the list must cast it.
			 */
			private Object markcontent;

			private String markwords;

			private String markpraise;

			/**
			 * Kept as one String; this class does no splitting, and the same applies to allowids
			 * and markgroupids.
			 */
			private String memberids;

			/**
			 * Longitude as text; Double.parseDouble converts it, throwing NumberFormatException
			 * for empty or malformed text and NullPointerException for null. marklatitude behaves
			 * the same way.
			 */
			private String marklongitude;

			private String marklatitude;

			/**
			 * Stored as a String, so compare values with equals rather than ==, since equal
			 * strings can be different objects.
			 */
			private String isshield;

			private String allowids;

			private String markgroupids;

			/**
			 * Raw text as received; no parsing or time zone handling is done here.
			 */
			private String addtime;

			/**
			 * Shows only five of the fifteen fields (id, marktype, viewarea_id, member_id,
			 * member_name), so the other ten never appear in logged output.
			 */
			@Override
			public String toString() {
				return "Mark [id=" + id + ", marktype=" + marktype
						+ ", viewarea_id=" + viewarea_id + ", member_id="
						+ member_id + ", member_name=" + member_name + "]";
			}

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getMarktype() {
				return marktype;
			}

			public void setMarktype(String marktype) {
				this.marktype = marktype;
			}

			public String getViewarea_id() {
				return viewarea_id;
			}

			public void setViewarea_id(String viewarea_id) {
				this.viewarea_id = viewarea_id;
			}

			public String getMember_id() {
				return member_id;
			}

			public void setMember_id(String member_id) {
				this.member_id = member_id;
			}

			public String getMember_name() {
				return member_name;
			}

			public void setMember_name(String member_name) {
				this.member_name = member_name;
			}

			public Object getMarkcontent() {
				return markcontent;
			}

			/**
			 * Keeps the caller's list reference, so later edits to that list show through
			 * getMarkcontent.
			 */
			public void setMarkcontent(List<String> markcontent) {
				this.markcontent = markcontent;
			}

			public String getMarkwords() {
				return markwords;
			}

			public void setMarkwords(String markwords) {
				this.markwords = markwords;
			}

			public String getMarkpraise() {
				return markpraise;
			}

			public void setMarkpraise(String markpraise) {
				this.markpraise = markpraise;
			}

			public String getMemberids() {
				return memberids;
			}

			public void setMemberids(String memberids) {
				this.memberids = memberids;
			}

			public String getMarklongitude() {
				return marklongitude;
			}

			public void setMarklongitude(String marklongitude) {
				this.marklongitude = marklongitude;
			}

			public String getMarklatitude() {
				return marklatitude;
			}

			public void setMarklatitude(String marklatitude) {
				this.marklatitude = marklatitude;
			}

			public String getIsshield() {
				return isshield;
			}

			public void setIsshield(String isshield) {
				this.isshield = isshield;
			}

			public String getAllowids() {
				return allowids;
			}

			public void setAllowids(String allowids) {
				this.allowids = allowids;
			}

			public String getMarkgroupids() {
				return markgroupids;
			}

			public void setMarkgroupids(String markgroupids) {
				this.markgroupids = markgroupids;
			}

			public String getAddtime() {
				return addtime;
			}

			public void setAddtime(String addtime) {
				this.addtime = addtime;
			}
		}

		/**
		 * 学生
		 * 
		 */
		public class Student {

			/**
			 * Like every Student field, a plain String; values used as numbers need
			 * Integer.parseInt or similar, which throws NumberFormatException on non-numeric text.
			 */
			private String id;

			/**
			 * Nothing here checks that this member_id matches any id on the enclosing
			 * FriendDetail.
			 */
			private String member_id;

			private String classmethod;

			private String classnum;

			private String speaktimes;

			private String weeknum;

			private String experiencetimes;

			private String crowd;

			private String age;
			
			/**
			 * Student defines no toString, so printing it, including through
			 * FriendDetail.toString, shows only class name and hash code.
			 */
			private String studypoints;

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

			public String getStudypoints() {
				return studypoints;
			}

			public void setStudypoints(String studypoints) {
				this.studypoints = studypoints;
			}
		}

		/**
		 * 老师
		 * 
		 */
		public class Teacher {

			/**
			 * One of twelve String fields with plain accessors; no field is parsed, checked or
			 * derived from another.
			 */
			private String id;

			private String member_id;

			private String header_teacher;

			/**
			 * Held as a single String; no splitting into separate values happens here.
			 */
			private String languages;

			private String goodatcourse;

			private String workexperience;

			private String studentslevel;

			/**
			 * Text, not a number; converting it for comparison or averaging is up to the caller.
			 */
			private String scores;

			private String introduction;

			private String introductionvoice;

			private String growtime;

			/**
			 * Stored as text, so its exact form survives; arithmetic on it needs parsing first.
			 */
			private String income;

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

			public String getHeader_teacher() {
				return header_teacher;
			}

			public void setHeader_teacher(String header_teacher) {
				this.header_teacher = header_teacher;
			}

			public String getLanguages() {
				return languages;
			}

			public void setLanguages(String languages) {
				this.languages = languages;
			}

			public String getGoodatcourse() {
				return goodatcourse;
			}

			public void setGoodatcourse(String goodatcourse) {
				this.goodatcourse = goodatcourse;
			}

			public String getWorkexperience() {
				return workexperience;
			}

			public void setWorkexperience(String workexperience) {
				this.workexperience = workexperience;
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

			public String getGrowtime() {
				return growtime;
			}

			public void setGrowtime(String growtime) {
				this.growtime = growtime;
			}

			public String getIncome() {
				return income;
			}

			public void setIncome(String income) {
				this.income = income;
			}
		}

		/**
		 * 翻译
		 * 
		 */
		public class Translate {

			/**
			 * One of twelve String fields with plain accessors; nothing in Translate parses,
			 * checks or derives a value.
			 */
			private String id;

			private String member_id;

			private String header_translator;

			private String goodat_translate;

			private String work_experience;

			private String scores;

			private String translator_level;

			private String tran_times;

			private String tran_income;

			private String tran_languages;

			/**
			 * Held as a String; test it with equals against the expected text, never with ==.
			 */
			private String isonwork;

			private String growtime;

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

			public String getIsonwork() {
				return isonwork;
			}

			public void setIsonwork(String isonwork) {
				this.isonwork = isonwork;
			}

			public String getGrowtime() {
				return growtime;
			}

			public void setGrowtime(String growtime) {
				this.growtime = growtime;
			}
		}

	}
}
