package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonArray;
import com.fennovik.util.data.query.annotation.json.JsonObject;
import com.fennovik.util.data.query.annotation.json.JsonValue;

import java.util.List;

/**
 * Contents of the information pages. Descriptions are HTML, except the book party text.
 */
public class PageData {
	@JsonObject(name = "tos")
	private PageContent tos;

	@JsonObject(name = "register")
	private PageContent registerData;

	@JsonObject(name = "aboutUs")
	private PageContent aboutUsData;

	@JsonObject(name = "bookParty")
	private PageContent bookPartyData;

	@JsonObject(name = "opportunity")
	private PageContent opportunityData;

	@JsonObject(name = "contactUs")
	private ContactUsData contactUsData;

	public PageContent getTos() {
		return tos;
	}

	public PageContent getRegisterData() {
		return registerData;
	}

	public PageContent getAboutUsData() {
		return aboutUsData;
	}

	public PageContent getBookPartyData() {
		return bookPartyData;
	}

	public PageContent getOpportunityData() {
		return opportunityData;
	}

	public ContactUsData getContactUsData() {
		return contactUsData;
	}

	/**
	 * One page: an optional banner image and its description.
	 */
	public static class PageContent {
		@JsonValue(name = "imageURL")
		private String imageUrl;

		@JsonValue(name = "description")
		private String description;

		public String getImageUrl() {
			return imageUrl;
		}

		public String getDescription() {
			return description;
		}
	}

	/**
	 * The contact page, with the topics a message can be sent about.
	 */
	public static class ContactUsData {
		@JsonValue(name = "imageURL")
		private String imageUrl;

		@JsonValue(name = "description")
		private String description;

		@JsonArray(name = "topics")
		private List<ContactUsTopic> topicsList;

		public String getImageUrl() {
			return imageUrl;
		}

		public String getDescription() {
			return description;
		}

		/**
		 * The parsed list itself, so callers may add to it.
		 */
		public List<ContactUsTopic> getTopicsList() {
			return topicsList;
		}

		/**
		 * A topic; the id is a numeric string and the name is shown in the spinner.
		 */
		public static class ContactUsTopic {
			@JsonValue(name = "id")
			private String id;

			@JsonValue(name = "name")
			private String name;

			public ContactUsTopic() {
			}

			public ContactUsTopic(String id, String name) {
				this.id = id;
				this.name = name;
			}

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		}
	}
}
